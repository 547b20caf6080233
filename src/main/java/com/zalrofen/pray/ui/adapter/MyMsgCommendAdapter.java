/*
 * Shows comment entries as rows: the commenter's portrait, the post text (fb_context) in the name
 * view, the relative comment time, the comment text and a count badge. setDatas ignores null or
 * empty input and keeps the current list. addDatas appends to the held list. Both refresh the
 * view.
 */
package com.zalrofen.pray.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.MyMsgCommed;
import com.zalrofen.pray.ui.view.CircleImageView;
import com.lidroid.xutils.myutils.DateUtil;
import com.lidroid.xutils.myutils.testutils.ListUtils;

import java.util.Date;
import java.util.List;

public class MyMsgCommendAdapter extends MyBaseAdater {
	private List<MyMsgCommed> datas;
	private Context context;

	public MyMsgCommendAdapter(List<MyMsgCommed> datas, Context context) {
		super(datas, context, R.drawable.default_portrait);
		this.datas = datas;
		this.context = context;
	}

	public void setDatas(List<MyMsgCommed> datas) {
		if (!ListUtils.isEmpty(datas)) {
			this.datas = datas;
			super.datas = datas;
			notifyDataSetChanged();
		}
	}

	public void addDatas(List<MyMsgCommed> datas) {
		if (!ListUtils.isEmpty(datas)) {
			// Appends in place, so the held list must be non-null and modifiable.
			this.datas.addAll(datas);
			super.datas = this.datas;
			notifyDataSetChanged();
		}
	}

	class ViewHolder {
		CircleImageView portrait;
		TextView name;
		TextView content, time, num;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder vh = null;
		if (v == null) {
			vh = new ViewHolder();
			v = View.inflate(context, R.layout.item_mymsgcommed, null);
			vh.portrait = (CircleImageView) v
					.findViewById(R.id.comment_portrait);
			vh.name = (TextView) v.findViewById(R.id.comment_name);
			vh.time = (TextView) v.findViewById(R.id.comment_time);
			vh.content = (TextView) v.findViewById(R.id.comment_content);
			vh.num = (TextView) v.findViewById(R.id.comment_num);
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		MyMsgCommed mc = datas.get(position);
		imageUtil.display(vh.portrait, mc.getPl_image());
		vh.name.setText(mc.getFb_context());
		// Time is shown as the difference between pl_time and now, worked out again on each bind.
		vh.time.setText(DateUtil.getDateDifference1(
				DateUtil.stringToDate(mc.getPl_time()), new Date()));
		vh.content.setText(mc.getPl_context());
		vh.portrait.setTag(mc);

		/** 设置评论数 */
		if (mc.getConutNum() >= 100) {
			vh.num.setText("99+");
			vh.num.setVisibility(View.VISIBLE);
		} else if (mc.getConutNum() > 0) {
			vh.num.setText(mc.getConutNum() + "");
			vh.num.setVisibility(View.VISIBLE);
		} else {
			vh.num.setVisibility(View.INVISIBLE);
		}
		return v;
	}
}
