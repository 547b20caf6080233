/*
 * Feeds an array of city names to a wheel widget, rendering each item from item_city with its text
 * placed in city_name.
 */
package com.zalrofen.pray.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalrofen.pray.R;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class CityAdapter extends AbstractWheelTextAdapter{
	private String[] citys;

	public CityAdapter(Context context, String[] citys) {
		super(context, R.layout.item_city, NO_RESOURCE);
		setItemTextResource(R.id.city_name);
		this.citys = citys;
	}

	/**
	 * notifyDataChangedEvent makes the wheel re-read the count and the texts from the new array.
	 */
	public void setCitys(String[] citys) {
		this.citys = null;
		this.citys =citys;
		notifyDataChangedEvent();
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		return super.getItem(index, cachedView, parent);
	}

	@Override
	public int getItemsCount() {
		// The array must not be null, since its length is read directly.
		return citys.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return citys[index];
	}

}
