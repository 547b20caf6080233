/*
 * Shows MoreFczs entries as rows of title, summary text (fczs_jq) and date, inflating
 * item_mienshow once per row and reusing it through a ViewHolder stored in the view's tag.
 */
package com.zalrofen.pray.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.MoreFczs;
import com.lidroid.xutils.myutils.StringUtil;

import java.util.List;

public class MienShowAdapter extends MyBaseAdater {
	private List<MoreFczs> datas;
	private Activity context;

	public MienShowAdapter(List<MoreFczs> datas, Activity context) {
		super(datas, context, R.drawable.default_portrait);
		this.datas = datas;
		this.context = context;
	}

	class ViewHolder {
		TextView name, content, time;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		
		ViewHolder vh = null;
		if (v == null) {
			vh = new ViewHolder();
			v = View.inflate(context, R.layout.item_mienshow, null);
			vh.name = (TextView) v.findViewById(R.id.mienshow_name);
			vh.content = (TextView) v.findViewById(R.id.mienshow_contnet);
			vh.time = (TextView) v.findViewById(R.id.mienshow_time);
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		MoreFczs data = datas.get(position);
		vh.name.setText(data.getTitle());
		vh.content.setText(data.getFczs_jq());
		// Keeps only the text before the first space of currdate, so "a b" shows "a"; with no date
		// the view is hidden but keeps its space, which also clears a recycled row.
		if (!StringUtil.isNullOrEmpty(data.getCurrdate())) {
			vh.time.setVisibility(View.VISIBLE);
			vh.time.setText(data.getCurrdate().split(" ")[0]);
		} else {
			vh.time.setVisibility(View.INVISIBLE);
		}
		vh.name.setTag(data);

		return v;
	}

}
