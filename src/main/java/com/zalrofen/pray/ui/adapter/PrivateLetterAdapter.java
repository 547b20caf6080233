/*
 * Lists private-message conversations, each row showing the sender's portrait, name, how long ago
 * the message was sent, its text and an unread badge. Rows are reused through a ViewHolder tag.
 * The portrait click listener is attached once at inflation and reads the row's current MyMessage
 * from the portrait's tag, which every bind refreshes, then opens UserInfoActivity with that
 * message's sx_user as "user_id". setDatas and addDatas each replace the whole list in both this
 * adapter and its base class.
 */
package com.zalrofen.pray.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.MyMessage;
import com.zalrofen.pray.ui.activity.UserInfoActivity;
import com.zalrofen.pray.ui.view.CircleImageView;
import com.lidroid.xutils.myutils.DateUtil;
import com.lidroid.xutils.myutils.testutils.ListUtils;

import java.util.Date;
import java.util.List;

/**
 * 私信adapter
 */
public class PrivateLetterAdapter extends MyBaseAdater {

	private List<MyMessage> datas;
	private Context context;

	public PrivateLetterAdapter(List<MyMessage> datas, Context context) {
		super(datas, context, R.drawable.default_portrait);
		this.datas = datas;
		this.context = context;
	}

	public void setDatas(List<MyMessage> datas) {
		this.datas = datas;
		super.datas = datas;
	}

	public void addDatas(List<MyMessage> datas) {
		// Only a list that ListUtils reports as non-empty replaces the current one; otherwise the
		// rows already shown stay as they are, and nothing is appended.
		if (!ListUtils.isEmpty(datas)) {
			this.datas = datas;
			super.datas = datas;
		}
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder vh = null;
		if (v == null) {
			vh = new ViewHolder();
			v = View.inflate(context, R.layout.item_privateletter, null);
			vh.name = (TextView) v.findViewById(R.id.privateletter_name);
			vh.time = (TextView) v.findViewById(R.id.privateletter_time);
			vh.portrait = (CircleImageView) v
					.findViewById(R.id.privateletter_portrait);
			vh.content = (TextView) v.findViewById(R.id.privateletter_content);
			vh.num = (TextView) v.findViewById(R.id.privateletter_num);
			vh.portrait.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MyMessage message = (MyMessage) v.getTag();
					Intent intent = new Intent(context, UserInfoActivity.class);
					intent.putExtra("user_id", message.getSx_user());
					context.startActivity(intent);

				}
			});
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		MyMessage message = datas.get(position);

		// The portrait loads through the imageUtil inherited from the base class, which was given
		// default_portrait at construction.
		imageUtil.display(vh.portrait, message.getImage_url());
		vh.name.setText(message.getUser_name());
		// replace drops every ".0" in the send time, so a trailing fractional-second part is
		// removed before stringToDate parses it; the shown text is the difference from the current
		// time.
		vh.time.setText(DateUtil.getDateDifference1(DateUtil
				.stringToDate(message.getSend_time().replace(".0", "")),
				new Date()));
		vh.content.setText(message.getSx_context());
		// Counts of 100 or more show "99+", 1 to 99 show the number (5 shows "5"), and zero or
		// below hide the badge with INVISIBLE so it keeps its space.
		if (message.getContNum() >= 100) {
			vh.num.setText("99+");
			vh.num.setVisibility(View.VISIBLE);
		} else if (message.getContNum() > 0) {
			vh.num.setText(message.getContNum() + "");
			vh.num.setVisibility(View.VISIBLE);
		} else {
			vh.num.setVisibility(View.INVISIBLE);
		}

		vh.name.setTag(message);
		vh.portrait.setTag(message);
		return v;
	}

	class ViewHolder {
		CircleImageView portrait;
		TextView name;
		TextView content;
		TextView time;
		TextView num;

	}
}
