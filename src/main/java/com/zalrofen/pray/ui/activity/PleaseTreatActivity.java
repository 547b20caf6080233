/*
 * Hosts two fragments, the ongoing list and the history list, in a ViewPager with a tab label for
 * each above it. Tapping a label moves the pager, and every page change then updates the highlight
 * through setSeselectedView, which keeps exactly one label marked as selected. On resume the
 * activity calls each fragment's onResume directly, so their resume logic runs again each time the
 * user comes back to this screen.
 */
package com.zalrofen.pray.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.ui.adapter.FragmentViewPagerAdapter;
import com.zalrofen.pray.ui.fragment.PleaseTreatHistoryFragment;
import com.zalrofen.pray.ui.fragment.PleaseTreatIngFragment;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class PleaseTreatActivity extends BaseActivity {

    @ViewInject(R.id.bar_title)
    private TextView title;

    @ViewInject(R.id.please_treating)
    private TextView treating;

    @ViewInject(R.id.please_treat_history)
    private TextView history;

    @ViewInject(R.id.please_treatviewpager)
    private ViewPager viewpager;

    /**
     * The currently highlighted tab label; it is null until initData selects the ongoing tab.
     */
    private TextView selectedView;

    private PleaseTreatIngFragment treatIngFragment;

    private PleaseTreatHistoryFragment historyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this, R.layout.activity_please_treat, R.layout.bar_default, R.color.bg_main);
        title.setText("健康关怀");
        initData();
    }

    private void initData() {
        treatIngFragment = new PleaseTreatIngFragment();
        historyFragment = new PleaseTreatHistoryFragment();
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(treatIngFragment);
        fragments.add(historyFragment);
        // The returned adapter is not kept in a field; only the fragment manager, the pager and
        // the fragment list are handed to it.
        new FragmentViewPagerAdapter(getSupportFragmentManager(), viewpager, fragments);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Position 0 is the ongoing list and any other position is the history list, which
                // matches the order the fragments were added.
                if (position == 0) {
                    setSeselectedView(treating);
                } else {
                    setSeselectedView(history);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        viewpager.setCurrentItem(0);
        // The highlight is set explicitly because moving to page 0 while the pager is already on
        // page 0 does not fire onPageSelected.
        setSeselectedView(treating);
    }

    @OnClick({R.id.bar_back, R.id.please_treating, R.id.please_treat_history})
    public void onClick(View view) {
        switch (view.getId()) {
            // A label tap only moves the pager; the highlight follows from onPageSelected.
            case R.id.please_treating:
                viewpager.setCurrentItem(0);
                break;
            case R.id.please_treat_history:
                viewpager.setCurrentItem(1);
                break;
            case R.id.bar_back:
                finish();
                break;
        }
    }

    /**
     * Resets the previous label to a white background with black text, then gives the new label an
     * orange background, white text and the selected state. Passing the label that is already
     * selected just applies the highlight again.
     */
    private void setSeselectedView(TextView view) {
        if (selectedView != null) {
            selectedView.setSelected(false);
            selectedView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            selectedView.setTextColor(getResources().getColor(android.R.color.black));
            selectedView = null;
        }
        selectedView = view;
        selectedView.setSelected(true);
        selectedView.setBackgroundColor(Color.parseColor("#FFBA60"));
        selectedView.setTextColor(getResources().getColor(android.R.color.white));
    }

    // 返回本页时刷新两个 fragment
    @Override
    protected void onResume() {
        super.onResume();
        // These direct calls run in addition to the framework's own fragment callbacks, including
        // the first resume right after onCreate.
        if (historyFragment != null) {
            historyFragment.onResume();
        }
        if (treatIngFragment != null) {
            treatIngFragment.onResume();
        }
    }

}
