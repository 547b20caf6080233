/*
 * Shows temple and cemetery entries as rows with a rounded image, a name and a summary, reusing
 * inflated rows through a view holder.
 */
package com.zalrofen.pray.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.Dojo;
import com.zalrofen.pray.ui.view.CircleImageView;
import com.zalrofen.pray.util.ImageLoaderUtil;

import java.util.List;

/**
 * 佛堂、墓地适配器
 * 
 * 
 */
public class DojoAdapter extends MyBaseAdater {
	private List<Dojo> datas;
	private Context context;

	public DojoAdapter(List<Dojo> datas, Context context) {
		super(datas, context, R.drawable.defaultimg);
		this.datas = datas;
		this.context = context;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder vh;
		if (v == null) {
			vh = new ViewHolder();
			v = View.inflate(context, R.layout.item_dojo, null);
			vh.name = (TextView) v.findViewById(R.id.item_dojo_name);
			vh.num = (TextView) v.findViewById(R.id.item_dojo_num);
			vh.desc = (TextView) v.findViewById(R.id.item_dojo_desc);
			vh.icon = (CircleImageView) v.findViewById(R.id.item_dojo_icon);
			vh.line = v.findViewById(R.id.item_dojo_line);
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		Dojo data = datas.get(position);
		ImageLoaderUtil.displayToRounded(vh.icon, data.getImage_url(), R.drawable.defaultimg, 5.0F);
		vh.desc.setText(data.getSm_jq());
		vh.name.setText(data.getSm_name());
		// The count view is hidden but still carries the bound entry in its tag, and INVISIBLE
		// keeps its space in the layout.
		vh.num.setVisibility(View.INVISIBLE);
		vh.num.setTag(data);
		// The divider under each row is hidden on the last one; with five items, position 4 equals
		// getCount() minus 1 and gets no line.
		vh.line.setVisibility((position == getCount()-1)?View.INVISIBLE:View.VISIBLE);
		return v;
	}

	class ViewHolder {
		CircleImageView icon;
		TextView name;
		TextView desc;
		TextView num;
		View line;
	}
}
