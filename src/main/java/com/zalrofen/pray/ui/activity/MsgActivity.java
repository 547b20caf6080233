/*
 * Shows two message pages in a ViewPager, with a dynamic feed at index 0 and a classified list at
 * index 1, and two header TextViews that act as tabs. Tapping a header moves the pager, and the
 * pager's page-change callback highlights the matching header, so both directions end in
 * setSeselectedView and selectedView follows the visible page. onResume passes a manual resume to
 * the dynamic fragment when its tab is the selected one.
 */
package com.zalrofen.pray.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.zalrofen.pray.R;
import com.zalrofen.pray.ui.adapter.FragmentViewPagerAdapter;
import com.zalrofen.pray.ui.fragment.FragmentMsgClassify;
import com.zalrofen.pray.ui.fragment.FragmentMsgDynamic;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class MsgActivity extends SherlockFragmentActivity {

    @ViewInject(R.id.msg_classify)
    private TextView msg_classify;
    @ViewInject(R.id.msg_dynamic)
    private TextView msg_dynamic;

    @ViewInject(R.id.home_viewpager)
    private ViewPager msg_viewpager;


    private FragmentMsgDynamic dynamic;

    private FragmentMsgClassify classify;

    private TextView selectedView;

    /**
     * Static reference to the most recently created instance, set in onCreate before initUI, so
     * the dynamic fragment is constructed with it.
     */
    public static MsgActivity context;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        // Fills the @ViewInject fields; it must run before initUI, which dereferences the pager
        // and both headers.
        ViewUtils.inject(this);
        context = this;
        initUI();
    }

    /**
     * 初始化数据加载
     */
    private void initUI() {
        classify = new FragmentMsgClassify();
        dynamic = new FragmentMsgDynamic(context);
        // List order fixes the page indices: dynamic is 0 and classify is 1, matching the cases in
        // onPageSelected and onClick.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(dynamic);
        fragments.add(classify);
        new FragmentViewPagerAdapter(
                getSupportFragmentManager(), msg_viewpager, fragments);
        msg_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        setSeselectedView(msg_dynamic);
                        break;
                    case 1:
                        setSeselectedView(msg_classify);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        msg_viewpager.setCurrentItem(0);
        // Moving to page 0 while the pager is already there does not fire onPageSelected, so the
        // first header is highlighted directly.
        setSeselectedView(msg_dynamic);

    }



    @OnClick({R.id.msg_classify, R.id.msg_dynamic})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.msg_classify:
                msg_viewpager.setCurrentItem(1);
                break;
            case R.id.msg_dynamic:
                msg_viewpager.setCurrentItem(0);
                break;
        }
    }

    /**
     * 切换选中标题
     */
    private void setSeselectedView(TextView view) {
        // Only one header is highlighted at a time: the previous one goes back to a white
        // background, black text and unselected before the new one takes the highlight colour and
        // white text. The argument must be non-null, since it is dereferenced right away.
        if (selectedView != null) {
            selectedView.setSelected(false);
            selectedView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            selectedView.setTextColor(getResources().getColor(
                    android.R.color.black));
            selectedView = null;
        }
        selectedView = view;
        selectedView.setSelected(true);
        selectedView.setBackgroundColor(Color.parseColor("#FFBA60"));
        selectedView
                .setTextColor(getResources().getColor(android.R.color.white));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dynamic fragment is resumed by hand only while its header is selected and its view
        // exists; the check compares references.
        if (selectedView==msg_dynamic) {
            if (dynamic != null && dynamic.getView() != null) {
                dynamic.onResume();
            }
        }
    }
}
