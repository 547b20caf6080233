/*
 * Shows an advertisement page. onCreate sets up the layout, a loading state and GB2312 decoding.
 * initData then reads the Summary passed as the "advertisement" extra, uses it to title the bar
 * and loads its hd_url into the WebView.
 */
package com.zalrofen.pray.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.Summary;
import com.zalrofen.pray.util.ImageLoaderUtil;
import com.lidroid.xutils.myutils.LoadStatusUtil;
import com.lidroid.xutils.myutils.PhoneUtil;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class AdActivity extends BaseActivity {

    ImageLoaderUtil imgLoader;
    @ViewInject(R.id.bar_title)
    private TextView title;
    @ViewInject(R.id.ad_context)
    private WebView content;

    private Summary data;
    private LoadStatusUtil statusUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(this, R.layout.activity_ad, R.layout.bar_default, R.color.bg_main);
        statusUtil = new LoadStatusUtil(this, null);
        statusUtil.loading();
        content.getSettings().setDefaultTextEncodingName("GB2312");
        initData();
    }

    private void initData() {
        imgLoader = new ImageLoaderUtil(this, R.drawable.defaultimg);
        // The extra is cast to Summary, so callers must put a Summary under the "advertisement"
        // key.
        data = (Summary) getIntent().getExtras().get("advertisement");
        title.setText(data.getTitle());
        // Network is checked first, so an offline device shows the no-network state even when
        // hd_url is set. With network, an empty hd_url shows a not-uploaded message instead.
        if (!PhoneUtil.isNetworkAvailable(context))
            statusUtil.nonetwork();
        else if (!StringUtil.isNullOrEmpty(data.getHd_url())) {
            content.loadUrl(data.getHd_url());
            statusUtil.hidde();
        } else
            statusUtil.nodata("对不起，相关内容暂未上传，请耐等待");
    }

    @OnClick({R.id.bar_back})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_back:
                finish();
                break;
        }
    }

}
