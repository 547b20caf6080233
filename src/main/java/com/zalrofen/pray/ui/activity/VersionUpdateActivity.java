/*
 * Shows the version update screen under the default title bar, titled "版本更新", and closes when its
 * back button is tapped.
 */
package com.zalrofen.pray.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 版本信息
 */
public class VersionUpdateActivity extends BaseActivity {

    @ViewInject(R.id.bar_title)
    private TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this,R.layout.activity_update_version,R.layout.bar_default);
        title.setText("版本更新");
    }


    /**
     * Only the back button is bound here; any other id falls through to the default case and does
     * nothing.
     */
    @OnClick({ R.id.bar_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_back:
                finish();
                break;

            default:
                break;
        }

    }
}
