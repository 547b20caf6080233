// Replacement written for this project: PagerAdapter that hands destroyed page views back to getView as convertView.
package com.melsalio.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclingPagerAdapter extends PagerAdapter {

	private final List<View> scrap = new ArrayList<View>();

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View convertView = scrap.isEmpty() ? null : scrap.remove(scrap.size() - 1);
		View view = getView(position, convertView, container);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		scrap.add(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public abstract View getView(int position, View convertView, ViewGroup container);
}
