/*
 * Base list adapter that holds the data list and, in two of its constructors, an ImageLoaderUtil
 * for subclasses. Count, item and id all come from list positions, and a null list reads as empty.
 */
package com.zalrofen.pray.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.zalrofen.pray.util.ImageLoaderUtil;

import java.util.List;

/**
 * 列表适配器基类
 */
public abstract class MyBaseAdater extends BaseAdapter {
	protected List datas;
	/**
	 * Null when the list-only constructor is used, so subclasses that load images must use one of
	 * the other two.
	 */
	protected ImageLoaderUtil imageUtil;

	public MyBaseAdater(List datas) {
		this.datas = datas;
	}

	public MyBaseAdater(List datas, Context context, int defaultImg) {
		this.datas = datas;
		imageUtil = new ImageLoaderUtil(context, defaultImg);
	}

	public MyBaseAdater(List datas, Context context, int defaultImg, int width) {
		this.datas = datas;
		imageUtil = new ImageLoaderUtil(context, defaultImg, width);
	}

	public ImageLoaderUtil getImageUtil() {
		return imageUtil;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas == null ? null : datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
