/*
 * Supplies spinner rows that each show a MsgClassify's name, with the name view tagged with its
 * MsgClassify. setDatas replaces the list in both this adapter and its base class and redraws. The
 * ViewHolder is a field reassigned on each getView call, so it only holds the row bound last.
 */
package com.zalrofen.pray.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.MsgClassify;

import java.util.List;

public class SpinnerAdapter extends MyBaseAdater {

	private List<MsgClassify> datas;
	private Context context;
	private ViewHolder vh = null;

	public SpinnerAdapter(List<MsgClassify> datas, Context context) {
		super(datas);
		this.datas = datas;
		this.context = context;
	}

	public void setDatas(List<MsgClassify> datas) {
		this.datas = datas;
		super.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			vh = new ViewHolder();
			v = View.inflate(context, R.layout.item_spinner, null);
			vh.name = (TextView) v
					.findViewById(R.id.name);
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		// Rows are read from the list last given, by the constructor or setDatas.
		vh.name.setText(datas.get(position).getName());
		vh.name.setTag(datas.get(position));
		return v;
	}

	class ViewHolder {
		TextView name;
	}
}
