/*
 * Lists comments, each row showing a portrait, a name, a relative time and the comment text. The
 * adapter itself is the portrait click listener and opens UserInfoActivity for the comment's user.
 * Each inflated row gets its own ResultAdapter on a nested list, and that adapter is kept in the
 * nested list's tag; getView does not set its data.
 */
package com.zalrofen.pray.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.MessageComment;
import com.zalrofen.pray.ui.activity.UserInfoActivity;
import com.zalrofen.pray.ui.view.CircleImageView;
import com.zalrofen.pray.ui.view.MyListView;
import com.lidroid.xutils.myutils.DateUtil;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.myutils.testutils.ListUtils;

import java.util.Date;
import java.util.List;

public class CommentAdapter extends MyBaseAdater implements View.OnClickListener {
	private List<MessageComment> datas;
	private Context context;

	public CommentAdapter(List<MessageComment> datas, Context context) {
		super(datas, context, R.drawable.defaultimg);
		this.datas = datas;
		this.context = context;
	}

	/**
	 * An empty list is ignored, so the comments already shown remain.
	 */
	public void setDatas(List<MessageComment> datas) {
		if (!ListUtils.isEmpty(datas)) {
			this.datas = datas;
			super.datas = datas;
			notifyDataSetChanged();
		}
	}

	/**
	 * Appends in place, so the current list must be mutable.
	 */
	public void addDatas(List<MessageComment> datas) {
		if (!ListUtils.isEmpty(datas)) {
			this.datas.addAll(datas);
			super.datas = this.datas;
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder vh;
		if (v == null) {
			vh = new ViewHolder();
			v = View.inflate(context, R.layout.item_comment, null);
			vh.portrait = (CircleImageView) v.findViewById(R.id.comment_portrait);
			vh.name = (TextView) v.findViewById(R.id.comment_name);
			vh.time = (TextView) v.findViewById(R.id.comment_time);
			vh.content = (TextView) v.findViewById(R.id.comment_content);
			vh.resultList = (MyListView) v.findViewById(R.id.comment_result_list);
			// One ResultAdapter is made per inflated row and kept in the tag, so a recycled row
			// reuses it.
			ResultAdapter adapter=new ResultAdapter(context);
			vh.resultList.setAdapter(adapter);
			vh.resultList.setTag(adapter);
			// All rows share this one listener, and onClick tells the sources apart by view id.
			vh.portrait.setOnClickListener(this);
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		MessageComment mc = datas.get(position);
		imageUtil.display(vh.portrait, mc.getImage_url());
		String name = mc.getUser_name();
		// Falls back to the user id when the comment has no user name.
		if (StringUtil.isNullOrEmpty(name)) {
			name = mc.getUser_id();
		}
		vh.name.setText(name);
		vh.time.setText(DateUtil.getDateDifference1(DateUtil.stringToDate(mc.getPl_time()), new Date()));
		vh.content.setText(mc.getContext());
		// The tag is reset on every bind, so a click on a recycled row uses the comment it shows
		// now.
		vh.portrait.setTag(mc);
		return v;
	}

	class ViewHolder {
		CircleImageView portrait;
		TextView time;
		TextView name;
		MyListView resultList;
		TextView content;
	}

	@Override
	public void onClick(View v) {
		MessageComment mc = (MessageComment) v.getTag();
		switch (v.getId()) {
		case R.id.comment_portrait:
			// Nothing opens unless the comment carries a user id.
			if (mc != null && !StringUtil.isNullOrEmpty(mc.getUser_id())) {
				Intent intent = new Intent(context, UserInfoActivity.class);
				intent.putExtra("user_id", mc.getUser_id());
				context.startActivity(intent);
			}
			break;

		default:
			break;
		}
	}
}
