/*
 * Shows the sign-up notes for one item and lets the user agree to continue. initData records this
 * instance in the static activity field, reads the sm_id extra and asks InfoSource for the
 * ApplicationNotes, then shows their text or a status view. Tapping the right bar button passes
 * sm_id and sm_name on to ApplyToTimeActivity.
 */
package com.zalrofen.pray.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.ApplicationNotes;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.util.ImageLoaderUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.LoadStatusUtil;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ApplyActivity extends BaseActivity {
    /**
     * Set to the most recently created instance in initData and cleared when that one is destroyed.
     */
    public static ApplyActivity activity;
    ImageLoaderUtil imgLoader;
    @ViewInject(R.id.bar_title)
    private TextView title;
    @ViewInject(R.id.bar_right)
    private TextView right;
    @ViewInject(R.id.apply_content)
    private TextView content;
    @ViewInject(R.id.layout)
    private View layout;

    private LoadStatusUtil statusUtil;

    /**
     * Read once from the "sm_id" extra and used both for the notes request and for the next
     * screen.
     */
    private String sm_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(this, R.layout.activity_apply, R.layout.bar_default, R.color.bg_main);
        initData();
    }

    private void initData() {
        activity = this;
        title.setText("报名须知");
        right.setText("同意");
        imgLoader = new ImageLoaderUtil(this, R.drawable.defaultimg);

        statusUtil = new LoadStatusUtil(this, layout);
        statusUtil.loading();

        sm_id = getIntent().getStringExtra("sm_id");
        InfoSource.getInstance(context).applicationNotes(sm_id, new RequestListener<ApplicationNotes>() {

            @Override
            public void onSuccess(ApplicationNotes data) {

                // If text is present it is shown. Data with a msg of 0 but no text means no notes
                // exist. Anything else, including null data, shows the system error string; for
                // example, a null context with msg 1 ends on error_sys.
                if (data != null && data.getContext() != null) {
                    statusUtil.hidde();
                    content.setText(data.getContext());
                } else if (data != null && data.getMsg() == 0)
                    statusUtil.nodata("对不起，还没有提供报名须知");
                else
                    statusUtil.nodata(R.string.error_sys);

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Branches as in ActivityInfoActivity, except that a coded error with a message
                // also moves the status view to no-data with that message.
                if (error == null && !StringUtil.isNullOrEmpty(msg)) {
                    MyToast.showToast(context, msg);
                    statusUtil.nonetwork();
                } else if (error.getExceptionCode() == 0) {
                    MyToast.showToast(context, "网络异常");
                    statusUtil.nonetwork();
                } else if (!StringUtil.isNullOrEmpty(msg)) {
                    MyToast.showToast(context, msg);
                    statusUtil.nodata(msg);
                }
            }

        });

    }

    @OnClick({R.id.bar_back, R.id.bar_right})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_back:
                finish();
                break;
            // 同意
            case R.id.bar_right:
                // sm_name is copied straight from this activity's own intent, so it is null here
                // if the caller did not supply it.
                Intent intent = new Intent(this, ApplyToTimeActivity.class);
                intent.putExtra("sm_id", sm_id);
                intent.putExtra("sm_name", getIntent().getStringExtra("sm_name"));
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The identity check keeps a newer instance's reference intact when an older instance is
        // destroyed after it.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }
}
