/*
 * Shows private messages between the current user and one other user. Each row appears on the left
 * or the right depending on whether the sender id matches the current user. Incoming lists are
 * reversed before use, and addDatas puts each reversed new batch in front of the existing
 * messages, so earlier pages appear on top. A time label appears on the first row and wherever a
 * message comes more than 30 seconds after the one above it.
 */
package com.zalrofen.pray.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.PrivateLetter;
import com.zalrofen.pray.entry.PrivateUser;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.ui.view.CircleImageView;
import com.zalrofen.pray.util.ImageLoaderUtil;
import com.lidroid.xutils.myutils.DateUtil;
import com.lidroid.xutils.myutils.testutils.ListUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatAdapter extends MyBaseAdater {

	private UserInfo info;
	private PrivateUser user;
	private List<PrivateLetter> datas;
	private Context context;
	private ImageLoaderUtil imageLoader;

	public ChatAdapter(Context context, List<PrivateLetter> datas, PrivateUser user) {
		super(datas);
		// Null or empty input leaves datas empty.
		this.datas = reversed(datas);
		this.context = context;
		imageLoader = new ImageLoaderUtil(context, R.drawable.default_portrait);
		info = UserInfo.getCurrentUserInfo(context);
		this.user = user;
	}

	/**
	 * Does not redraw; only rows bound afterwards use the new partner's portrait.
	 */
	public void setUser(PrivateUser user) {
		this.user = user;
	}

	/**
	 * An empty list is ignored, so the messages already shown stay.
	 */
	public void setDatas(List<PrivateLetter> datas) {
		if (!ListUtils.isEmpty(datas)) {
			this.datas = reversed(datas);
			super.datas = this.datas;
			notifyDataSetChanged();
		}
	}

	/**
	 * 传过来的数据会倒叙
	 * 
	 * @param datas
	 */
	public void addDatas(List<PrivateLetter> datas) {
		if (!ListUtils.isEmpty(datas)) {
			// For example, existing [c, d] and incoming [b, a] become [a, b] followed by [c, d],
			// giving [a, b, c, d].
			List<PrivateLetter> list = reversed(datas);
			list.addAll(this.datas);
			this.datas = list;
			super.datas = this.datas;
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder vh;
		if (v == null) {
			vh = new ViewHolder();
			v = View.inflate(context, R.layout.item_chat, null);
			vh.other = (RelativeLayout) v.findViewById(R.id.item_other_layout);
			vh.otherContent = (TextView) v.findViewById(R.id.item_other_content);
			vh.otherPortrait = (CircleImageView) v.findViewById(R.id.item_other_portrait);
			vh.my = (RelativeLayout) v.findViewById(R.id.item_my_layout);
			vh.myContent = (TextView) v.findViewById(R.id.item_my_content);
			vh.myPortrait = (CircleImageView) v.findViewById(R.id.item_my_portrait);
			vh.online = (TextView) v.findViewById(R.id.item_online);
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		PrivateLetter data = datas.get(position);
		String time = DateUtil.getDateDifference2(DateUtil.stringToDate(data.getSend_time()), new Date());
		vh.online.setText(time);
		// Rows not sent by the current user use the partner's portrait from user, not data from
		// the message.
		if (!info.getUser_id().equals(data.getUser_id())) {
			imageLoader.display(vh.otherPortrait, user.getImage_url());
			vh.other.setVisibility(View.VISIBLE);
			vh.my.setVisibility(View.GONE);
			vh.otherContent.setText(data.getContent());
		} else {
			imageLoader.display(vh.myPortrait, info.getImage_url());
			vh.other.setVisibility(View.GONE);
			vh.my.setVisibility(View.VISIBLE);
			vh.myContent.setText(data.getContent());
		}
		// For example, a previous message at 10:00:00 and this one at 10:00:45 differ by 45000 ms,
		// more than 30000, so the label shows; at 10:00:20 it is hidden.
		if (position == 0) {
			vh.online.setVisibility(View.VISIBLE);
		} else if (position > 0) {
			long t1 = DateUtil.stringToDate(datas.get(position - 1).getSend_time()).getTime();
			long t2 = DateUtil.stringToDate(data.getSend_time()).getTime();
			if (t2 - t1 > 30 * 1000) {
				vh.online.setVisibility(View.VISIBLE);
			} else {
				vh.online.setVisibility(View.GONE);
			}
		}
		return v;
	}

	private class ViewHolder {
		private RelativeLayout other;
		private RelativeLayout my;
		private TextView otherContent;
		private TextView myContent;
		private CircleImageView otherPortrait;
		private CircleImageView myPortrait;
		private TextView online;
	}

	/**
	 * Returns a new reversed list and leaves the input unchanged. Returns an empty list for null or empty
	 * input.
	 */
	private List<PrivateLetter> reversed(List<PrivateLetter> datas) {
		// Builds a new reversed list and leaves the input unchanged; null or empty input gives an
		// empty list.
		if (!ListUtils.isEmpty(datas)) {
			List<PrivateLetter> list = new ArrayList<PrivateLetter>();
			for (int i = datas.size() - 1; i >= 0; i--) {
				list.add(datas.get(i));
			}
			return list;
		} else {
			return new ArrayList<PrivateLetter>();
		}
	}

}
