/*
 * Shows a list of images whose items may mix drawable resource ids (Integer) and image addresses
 * (String). Integers are set directly and always hide the title. Strings load through the
 * inherited imageUtil and show the title only when isTitle was true at construction. setDatas
 * swaps the list in both this adapter and its base class and then redraws.
 */
package com.zalrofen.pray.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrofen.pray.R;

import java.util.List;

/**
 * 随喜发布
 */
public class ReleaseImageAdapter extends MyBaseAdater {

	private List<? extends Object> datas;
	private Context context;
	private boolean isTitle;

	public ReleaseImageAdapter(List<? extends Object> datas, Context context,
			boolean isTitle, int itemWidth) {
		super(datas, context, R.drawable.defaultimg);
		this.datas = datas;
		this.context = context;
		this.itemWidth = itemWidth;
		this.isTitle = isTitle;
	}

	public void setDatas(List<? extends Object> datas) {
		this.datas = datas;
		super.datas = datas;
		notifyDataSetChanged();
	}

	private int itemWidth;

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder vh = null;
		if (v == null) {
			vh = new ViewHolder();
			v = View.inflate(context, R.layout.item_releaseimage, null);
			vh.image = (ImageView) v.findViewById(R.id.image);
			vh.title = (TextView) v.findViewById(R.id.title);
			// An itemWidth of zero or less keeps the layout's own size; otherwise the image
			// becomes an itemWidth square, so 200 gives 200 by 200. RelativeLayout params assume
			// the image's parent is a RelativeLayout.
			if (itemWidth > 0) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						itemWidth, itemWidth);
				vh.image.setLayoutParams(params);
			}
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		// An item that is neither Integer nor String leaves the image and title as the recycled
		// row last had them.
		if (datas.get(position) instanceof Integer) {
			vh.image.setImageResource((Integer) datas.get(position));
			vh.title.setVisibility(View.INVISIBLE);
		} else if (datas.get(position) instanceof String) {
			imageUtil.display(vh.image, (String) datas.get(position));
			if (isTitle) {
				vh.title.setVisibility(View.VISIBLE);
			} else {
				vh.title.setVisibility(View.INVISIBLE);
			}
		}

		// The raw item, whether resource id or address, is kept on the image view as its tag.
		vh.image.setTag(datas.get(position));
		return v;
	}

	class ViewHolder {
		ImageView image;
		TextView title;// 标题
	}

}
