/*
 * Shows one activity's detail page in a WebView and offers comment, sign-up and share actions.
 * onCreate builds the views and the share dialog in initUI, then initData reads the action_id
 * extra and asks InfoSource for the ActivityInfo. Its hd_url is loaded into the WebView, while
 * statusUtil tracks the loading, empty and no-network states. The loaded activityInfo is shared
 * state: the apply and share branches of onClick read it and fall back to toasts while it is still
 * null.
 */
package com.zalrofen.pray.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.ActivityInfo;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.util.DialogBottom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.LoadStatusUtil;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import util.ShareFunc;

public class ActivityInfoActivity extends BaseActivity {

    @ViewInject(R.id.bar_title)
    private TextView title;
    @ViewInject(R.id.activityinfo_context)
    private WebView content;
    private DialogBottom dialog;

    /**
     * Null until onSuccess delivers data, and never set if the request fails.
     */
    private ActivityInfo activityInfo;

    /**
     * Taken from the "action_id" intent extra and passed on unchanged to CommentActivity and
     * MyApplyActivity.
     */
    private String actionId;
    private LoadStatusUtil statusUtil;
    private View.OnClickListener onClickListener;
    private View dialogShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this, R.layout.activity_activityinfo, R.layout.bar_default, R.color.bg_main);
        initUI();
        initData();
    }

    private void initUI() {
        statusUtil = new LoadStatusUtil(this, null);
        statusUtil.loading();
        // The three share buttons live in dialogShare, a separately inflated view, so they are
        // wired here by hand to route into the same onClick switch.
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityInfoActivity.this.onClick(v);
            }
        };

        dialogShare = View.inflate(this, R.layout.dialog_share, null);

        dialogShare.findViewById(R.id.dialog_share_friend).setOnClickListener(onClickListener);
        dialogShare.findViewById(R.id.dialog_share_weixin).setOnClickListener(onClickListener);
        dialogShare.findViewById(R.id.dialog_share_cancel).setOnClickListener(onClickListener);

        dialog = new DialogBottom(this, dialogShare, dialog);

        // Text is decoded as GB2312 for pages that do not declare their own charset.
        content.getSettings().setDefaultTextEncodingName("GB2312");
    }

    private void initData() {
        title.setText("活动详情");
        actionId = getIntent().getStringExtra("action_id");
        InfoSource.getInstance(context).getActivityInfo(actionId, new RequestListener<ActivityInfo>() {

            @Override
            public void onSuccess(ActivityInfo data) {
                // A null result switches the status view to no-data and leaves activityInfo unset.
                if (data != null) {
                    activityInfo = data;
                    content.loadUrl(data.getHd_url());
                    statusUtil.hidde();
                } else
                    statusUtil.nodata();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // With no exception but a server message, the message is toasted. An exception
                // code of 0 is reported as a network failure. Any other code only toasts msg if
                // present and leaves the status view as it was.
                if (error == null && !StringUtil.isNullOrEmpty(msg)) {
                    MyToast.showToast(context, msg);
                    statusUtil.nonetwork();
                } else if (error.getExceptionCode() == 0) {
                    MyToast.showToast(context, "网络异常");
                    statusUtil.nonetwork();
                } else if (!StringUtil.isNullOrEmpty(msg)) {
                    MyToast.showToast(context, msg);
                }

            }
        });
    }

    @OnClick({R.id.bar_back, R.id.activityinfo_comment, R.id.activityinfo_apply, R.id.activityinfo_share, R.id.dialog_share_friend, R.id.dialog_share_weixin, R.id.dialog_share_cancel})
    private void onClick(View view) {
        switch (view.getId()) {
            // 活动分享
            case R.id.activityinfo_share:
                dialog.show();
                break;
            // 活动评论
            case R.id.activityinfo_comment:
                Intent intent = new Intent(this, CommentActivity.class);
                intent.putExtra("action_id", actionId);
                startActivity(intent);
                break;
            // 活动报名
            case R.id.activityinfo_apply:
                // Sign-up proceeds whenever actionId is non-empty. Only when it is empty does the
                // toast fall back to activityInfo's msg_cfg, or else to a generic failure text.
                if (!StringUtil.isNullOrEmpty(actionId)) {
                    intent = new Intent(this, MyApplyActivity.class);
                    intent.putExtra("action_id", actionId);
                    startActivity(intent);
                } else if (activityInfo != null && !StringUtil.isNullOrEmpty(activityInfo.getMsg_cfg()))
                    MyToast.showToast(context, activityInfo.getMsg_cfg());
                else
                    MyToast.showToast(context, "报名失败");

                break;
            case R.id.bar_back:
                finish();
                break;
            case R.id.dialog_share_friend:
                // Sharing needs a loaded activityInfo with a non-empty hd_url. That URL becomes
                // the shared link, with the title, the hd_jq text and the launcher icon as the
                // image.
                if (activityInfo == null || StringUtil.isNullOrEmpty(activityInfo.getHd_url()))
                    MyToast.showToast(this, "对不起，此功能暂时无法使用");
                else {
                    UMImage image = new UMImage(context, R.drawable.ic_launcher);
                    ShareFunc.getInstance().openShareCustom(context, SHARE_MEDIA.WEIXIN_CIRCLE, activityInfo.getTitle(), activityInfo.getHd_jq(), image, activityInfo.getHd_url());
                }
                break;
            case R.id.dialog_share_weixin:
                if (activityInfo == null || StringUtil.isNullOrEmpty(activityInfo.getHd_url()))
                    MyToast.showToast(this, "对不起，此功能暂时无法使用");
                else {
                    UMImage image = new UMImage(context, R.drawable.ic_launcher);
                    // Same checks and payload as the friend-circle case, but sent to
                    // SHARE_MEDIA.WEIXIN instead of WEIXIN_CIRCLE.
                    ShareFunc.getInstance().openShareCustom(context, SHARE_MEDIA.WEIXIN, activityInfo.getTitle(), activityInfo.getHd_jq(), image, activityInfo.getHd_url());
                }
                break;
            case R.id.dialog_share_cancel:
                // Closes the share dialog without sharing.
                dialog.dismiss();
                break;
        }
    }

}
