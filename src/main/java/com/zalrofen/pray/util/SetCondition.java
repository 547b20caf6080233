/*
 * Drives a wheel picker of four fixed labels whose views belong to the host Activity's layout and
 * are found by id, not inflated. The constructor and each show call preselect the wheel from an
 * optional earlier value. The wheel's change listener tracks the current label, and the submit
 * button fades the panel out and passes that label to the subclass through setResultData.
 */
package com.zalrofen.pray.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.zalrofen.pray.R;
import com.zalrofen.pray.ui.adapter.CityAdapter;
import com.lidroid.xutils.myutils.StringUtil;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

@SuppressLint("ResourceAsColor")
public abstract class SetCondition implements OnWheelChangedListener {
    /**
     * Both the wheel order and the strings passed to setResultData; onChanged indexes this array
     * by wheel position.
     */
    private String[] dataCondition = {"儿童", "孕妇", "普通障碍", "严重障碍"};
    private LinearLayout selectCondition;
    private WheelView ConditionSelect;
    /**
     * First argument of the latest initData call, or empty when none was given.
     */
    private String oldCondition;
    private String currentCondition;
    private CityAdapter adapter;
    private Activity context;

    public SetCondition(Activity context, String... oldCondition) {
        this.context = context;
        initUI();
        initData(oldCondition);
    }

    public void show(String... oldCondition) {
        initData(oldCondition);
        selectCondition.setAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        selectCondition.setVisibility(View.VISIBLE);
    }

    /**
     * Views are looked up on the Activity, so its content view must already contain these ids, or
     * the first call on ConditionSelect throws NullPointerException.
     */
    private void initUI() {
        selectCondition = (LinearLayout) context.findViewById(R.id.condition_selectCondition);
        ConditionSelect = (WheelView) context.findViewById(R.id.condition_select);
        ConditionSelect.setWheelBackground(android.R.color.transparent);
        ConditionSelect.setWheelForeground(R.drawable.selected);
        ConditionSelect.setShadowColor(android.R.color.transparent, android.R.color.transparent, android.R.color.transparent);

        context.findViewById(R.id.condition_submit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectCondition.setAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
                selectCondition.setVisibility(View.GONE);
                // Delivers the label tracked by onChanged, or the preselected one if the wheel
                // never moved.
                setResultData(currentCondition);
            }
        });
    }

    private void initData(String... oldCondition) {
        // Only the first vararg counts; a missing array, an empty array or a blank first value all
        // give an empty string, which matches no label.
        this.oldCondition = oldCondition != null && oldCondition.length > 0
                && !StringUtil.isNullOrEmpty(oldCondition[0]) ? oldCondition[0] : "";

        // A new adapter over the same array is set on every call, including each show.
        adapter = new CityAdapter(context, dataCondition);
        ConditionSelect.setViewAdapter(adapter);
        for (int i = 0; i < dataCondition.length; i++) {
            // Matching ignores case; with no match the wheel keeps whatever item it already shows.
            if (dataCondition[i].equalsIgnoreCase(this.oldCondition)) {
                ConditionSelect.setCurrentItem(i);
            }
        }
        // Read back from the wheel so currentCondition always holds one of the labels, even when
        // nothing matched.
        currentCondition = dataCondition[ConditionSelect.getCurrentItem()];
        ConditionSelect.addChangingListener(this);
        ConditionSelect.setVisibleItems(2);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // newValue is a wheel index into the same array the adapter shows, so it always addresses
        // a label.
        currentCondition = dataCondition[newValue];
    }

    public abstract void setResultData(String resultData);

}
