/*
 * Shows a two-entry wheel in the host Activity for choosing between "男" and "女", and returns the
 * chosen label through the abstract setResultData when submit is pressed. The constructor and
 * show() both run initData, which seeds the wheel from an optional previous value, and onChanged
 * keeps currentSex in step with the wheel.
 */
package com.zalrofen.pray.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.zalrofen.pray.R;
import com.zalrofen.pray.ui.adapter.CityAdapter;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

@SuppressLint("ResourceAsColor")
public abstract class SetSex implements OnWheelChangedListener {

	private Activity context;
	private WheelView sexSelect;
	private LinearLayout selectSex;
	private CityAdapter adapter;
	/**
	 * Wheel index: 1 for "女", 0 for anything else.
	 */
	private int oldSex;
	private String currentSex;

	public SetSex(Activity context, String... oldSex) {
		this.context = context;
		initUI();
		initData(oldSex);
	}

	public void show(String... oldSex) {
		initData(oldSex);
		selectSex.setAnimation(AnimationUtils.loadAnimation(context,
				android.R.anim.fade_in));
		selectSex.setVisibility(View.VISIBLE);
	}

	private void initUI() {
		selectSex = (LinearLayout) context.findViewById(R.id.sex_selectSex);
		sexSelect = (WheelView) context.findViewById(R.id.sex_select);
		sexSelect.setWheelBackground(android.R.color.transparent);
		sexSelect.setWheelForeground(R.drawable.selected);
		sexSelect.setShadowColor(android.R.color.transparent,
				android.R.color.transparent, android.R.color.transparent);
		context.findViewById(R.id.sex_submit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectSex.setAnimation(AnimationUtils.loadAnimation(
								context, android.R.anim.fade_out));
						selectSex.setVisibility(View.GONE);
						// The panel is hidden first, then the last stored label is delivered.
						setResultData(currentSex);
					}
				});
	}

	private void initData(String... oldSex) {
		// Only the first argument counts; null, an empty array or any value other than "女" selects
		// index 0.
		this.oldSex = oldSex != null && oldSex.length > 0 && "女".equals(oldSex[0]) ? 1 : 0;
		adapter = new CityAdapter(context, new String[] { "男", "女" });
		sexSelect.setViewAdapter(adapter);
		sexSelect.setCurrentItem(this.oldSex);
		currentSex = this.oldSex == 0 ? "男" : "女";
		sexSelect.addChangingListener(this);
		sexSelect.setVisibleItems(2);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Index 0 maps to "男" and any other index to "女", matching the adapter's order.
		currentSex = newValue == 0 ? "男" : "女";
	}

	public abstract void setResultData(String sex);
}
