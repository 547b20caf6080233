/*
 * Binds a list of Msg posts into rows that show the author portrait, name, relative post time,
 * text and an image grid. One onClick handles every tap on those rows and on the buttons of a
 * bottom share dialog. getView stores the row's Msg in the tag of each clickable view, so onClick
 * can recover it and tell the views apart by id. The forward button passes that Msg on through the
 * share dialog's tag to the dialog's buttons. Collect, report and share requests go through
 * InfoSource with RequestListener callbacks that show toasts; collect also flips the Msg's sfsc
 * flag and, in collection mode, drops the row.
 */
package com.zalrofen.pray.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.BaseEntry;
import com.zalrofen.pray.entry.Msg;
import com.zalrofen.pray.entry.ShareMsg;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.ui.activity.MessageCommentActivity;
import com.zalrofen.pray.ui.activity.ShowImageActivity;
import com.zalrofen.pray.ui.activity.UserInfoActivity;
import com.zalrofen.pray.ui.view.CircleImageView;
import com.zalrofen.pray.ui.view.MyGridView;
import com.zalrofen.pray.util.DialogBottom;
import com.zalrofen.pray.util.MyDialogUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.DateUtil;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.PhoneUtil;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.myutils.testutils.ListUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import util.ShareFunc;

public class MessageAdapter extends MyBaseAdater implements View.OnClickListener {
	private List<Msg> datas;
	private Activity context;
	/**
	 * True only when the first optional constructor flag is true; then un-collecting a post also
	 * removes its row from the list.
	 */
	private boolean isMyCollection;
	/**
	 * Current user, read once at construction; its user_id marks the viewer's own posts and is
	 * sent with collect and report requests.
	 */
	private UserInfo info;
	/**
	 * Bottom share dialog, built once and reused; its tag holds the Msg chosen by the latest
	 * forward tap.
	 */
	private DialogBottom share;
	/**
	 * Image cell width for each row's grid: a third of the screen width minus 10, so 1080 px gives
	 * 360 - 10 = 350.
	 */
	private int width;

	public MessageAdapter(List<Msg> datas, Activity context,
			boolean... isMyCollection) {
		super(datas, context, R.drawable.default_portrait);
		this.datas = datas;
		this.context = context;
		// The flag is an optional vararg, so with none passed isMyCollection stays false.
		if (isMyCollection != null && isMyCollection.length > 0) {
			this.isMyCollection = isMyCollection[0];
		}
		View view = View.inflate(context, R.layout.dialog_share, null);
		// All three dialog buttons go to this adapter's onClick, which tells them apart by id.
		view.findViewById(R.id.dialog_share_friend).setOnClickListener(this);
		view.findViewById(R.id.dialog_share_weixin).setOnClickListener(this);
		view.findViewById(R.id.dialog_share_cancel).setOnClickListener(this);
		share = new DialogBottom(context, view, share);
		info = UserInfo.getCurrentUserInfo(context);
		/** 获取屏幕宽度 */
		width = PhoneUtil.getScreenWidth(context);
		width = (width / 3) - 10;// 设置GridVIew图片宽度
	}

	/**
	 * Ignores null or empty input and keeps the current list; otherwise this field and the base
	 * class field point to the same new list.
	 */
	public void setDatas(List<Msg> datas) {
		if (!ListUtils.isEmpty(datas)) {
			this.datas = datas;
			super.datas = datas;
		}
	}

	/**
	 * Appends in place to the list already held, so that list must be non-null and modifiable;
	 * null or empty input is ignored.
	 */
	public void addDatas(List<Msg> datas) {
		if (!ListUtils.isEmpty(datas)) {
			this.datas.addAll(datas);
			super.datas = this.datas;
		}
	}

	class ViewHolder {
		CircleImageView portrait;
		ImageView collect, forward, comment;
		TextView name;
		TextView time, content;
		TextView report;// 举报
		MyGridView imglist;
		RelativeLayout layout;
		/**
		 * Each row's holder keeps its own grid adapter, created empty and refilled through
		 * setDatas on every bind.
		 */
		ReleaseImageAdapter adapter = new ReleaseImageAdapter(
				new ArrayList<String>(), context, false, width);
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder vh = null;
		// Listeners are attached only when a row is inflated; the per-row data they need travels
		// in view tags set at the end of each bind.
		if (v == null) {
			vh = new ViewHolder();
			v = View.inflate(context, R.layout.item_message, null);
			vh.portrait = (CircleImageView) v
					.findViewById(R.id.message_portrait);
			vh.name = (TextView) v.findViewById(R.id.message_name);
			vh.time = (TextView) v.findViewById(R.id.message_time);
			vh.content = (TextView) v.findViewById(R.id.message_content);
			vh.collect = (ImageView) v.findViewById(R.id.message_collect);
			vh.forward = (ImageView) v.findViewById(R.id.message_forward);
			vh.comment = (ImageView) v.findViewById(R.id.message_comment);
			vh.report = (TextView) v.findViewById(R.id.message_report);
			vh.imglist = (MyGridView) v.findViewById(R.id.message_imglist);
			vh.layout = (RelativeLayout) v
					.findViewById(R.id.message_content_layout);
			vh.layout.setPadding(10, 10, 10, 10);
			vh.imglist.setVerticalSpacing(5);
			vh.imglist.setHorizontalSpacing(5);

			vh.report.setOnClickListener(this);
			vh.collect.setOnClickListener(this);
			vh.forward.setOnClickListener(this);
			vh.comment.setOnClickListener(this);

			vh.imglist.setAdapter(vh.adapter);
			// Inside UserInfoActivity the portrait gets no listener, so tapping it opens nothing.
			if (! (context instanceof UserInfoActivity)) {
				vh.portrait.setOnClickListener(this);
			}
			vh.imglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@SuppressWarnings("unchecked")
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The image list is the tag that each bind sets on the grid, so the viewer
					// opens this row's images at the tapped index.
					ArrayList<String> imgs = (ArrayList<String>) parent
							.getTag();
					Intent intent = new Intent(context, ShowImageActivity.class);
					intent.putStringArrayListExtra("imgs", imgs);
					intent.putExtra("position", position);
					context.startActivity(intent);
				}
			});
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		Msg msg = datas.get(position);
		// img
		if (StringUtil.isNullOrEmpty(msg.getUser_image_url())) {
			vh.portrait.setImageResource(R.drawable.default_portrait);
		} else {
			imageUtil.display(vh.portrait, msg.getUser_image_url());
		}
		// name
		if (!StringUtil.isNullOrEmpty(msg.getUser_id())
				&& msg.getUser_id().equals(info.getUser_id())) {
			vh.report.setVisibility(View.INVISIBLE);
			vh.collect.setVisibility(View.INVISIBLE);
			vh.name.setText("我");
		} else {
			vh.collect.setVisibility(View.VISIBLE);
			vh.report.setVisibility(View.VISIBLE);
			// Falls back to the user id when the name is null or empty.
			if (StringUtil.isNullOrEmpty(msg.getUser_name())) {
				vh.name.setText(msg.getUser_id());
			} else {
				vh.name.setText(msg.getUser_name());
			}
		}

		// img list
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vh.imglist.getLayoutParams();
		// The 24 px top margin applies only when there are images; an empty list still goes to the
		// grid adapter so a recycled row drops the previous row's images.
		if (!ListUtils.isEmpty(msg.getImgs())) {
			vh.adapter.setDatas(msg.getImgs());
			params.topMargin = 24;
		} else {
			params.topMargin = 0;
			vh.adapter.setDatas(new ArrayList<String>());
		}
		// time
		vh.time.setText(DateUtil.getDateDifference1(
				DateUtil.stringToDate(msg.getFb_time()), new Date()));
		// content
		vh.content.setText(msg.getContext());
		// The selected state shows whether the post is already collected (sfsc).
		vh.collect.setSelected(msg.isSfsc());
		// Each clickable view carries the Msg so onClick acts on the right post; the layout
		// carries the position, which the collection-mode removal reads.
		vh.portrait.setTag(msg);
		vh.collect.setTag(msg);
		vh.forward.setTag(msg);
		vh.report.setTag(msg);
		vh.comment.setTag(msg);
		vh.imglist.setTag(msg.getImgs());
		vh.layout.setTag(position);
		return v;
	}

	@Override
	public void onClick(View v) {
		// Dialog buttons carry no Msg tag; their cases read the message from the share dialog's
		// tag instead.
		final Msg msg = (Msg) v.getTag();
		final UMImage image = new UMImage(context, R.drawable.ic_launcher);
		switch (v.getId()) {
		case R.id.message_portrait:
			Intent intent = new Intent(context, UserInfoActivity.class);
			intent.putExtra("user_id", msg.getUser_id());
			context.startActivity(intent);
			break;
		case R.id.message_collect:
			// Stays disabled until a callback returns, so another tap cannot send a second request
			// meanwhile; state is 0 to remove an existing collect and 1 to add one.
			v.setEnabled(false);
			String state = msg.isSfsc() ? "0" : "1";
			InfoSource.getInstance(context).getAddFavorite(info.getUser_id(),
					msg.getId(), state, new RequestListener<BaseEntry>() {

						@Override
						public void onSuccess(BaseEntry data) {
							// Only a msg value of 1 counts as done; then sfsc flips and the icon's
							// selected state follows it.
							if (data.getMsg() == 1) {// 请求成功
								msg.setSfsc(!msg.isSfsc());
								v.setSelected(msg.isSfsc());
								if (msg.isSfsc()) {// 收藏成功
									MyToast.showToast(context, "添加收藏成功");
								} else {
									// 如果是从我的收藏那一栏
									// 就移除刚取消收藏的项目
									if (isMyCollection) {
										// Relies on the collect icon being a direct child of the
										// content layout, whose tag holds the row position set in
										// getView.
										View layout = (View) v.getParent();
										int position = (Integer) layout
												.getTag();
										// Removing by index and then notifying redraws the list
										// without the un-collected post; super.datas is set again
										// so the base class sees the same list.
										datas.remove(position);
										MessageAdapter.super.datas = datas;
										MessageAdapter.this
												.notifyDataSetChanged();
									}
									MyToast.showToast(context, "取消收藏成功");
								}
							} else {
								// sfsc was not flipped on this path, so true means a removal
								// failed and false means an add failed.
								if (msg.isSfsc()) {
									MyToast.showToast(context, "取消收藏失败");
								} else {
									MyToast.showToast(context, "添加收藏失败");
								}
							}
							v.setEnabled(true);
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							v.setEnabled(true);
							MyToast.showToast(context, R.string.no_network);
						}
					});
			break;
		case R.id.message_forward:
			// Keeps the Msg on the dialog so the friend and weixin buttons know which post to
			// share.
			share.setTag(msg);
			share.show();
			break;
		case R.id.message_report:
			// Confirmation dialog; only the yes action sends the report with the viewer id, post
			// id, post text and author id.
			MyDialogUtil dialog = new MyDialogUtil(context) {

				@Override
				public void setOk(Dialog dialog, View view) {
					InfoSource.getInstance(context).report(info.getUser_id(),
							msg.getId(), msg.getContext(), msg.getUser_id(),
							new RequestListener<BaseEntry>() {

								@Override
								public void onSuccess(BaseEntry data) {
									dismiss();
									// Toast order: success when msg is 1, else the server's
									// msg_cfg text if present, else a generic failure.
									if (data != null && data.getMsg() == 1) {
										MyToast.showToast(context, "举报成功");
									} else if (data != null
											&& !StringUtil.isNullOrEmpty(data
													.getMsg_cfg())) {
										MyToast.showToast(context,
												data.getMsg_cfg());
									} else {
										MyToast.showToast(context, "举报失败");
									}
								}

								@Override
								public void onFailure(HttpException error,
										String msg) {
									MyToast.showToast(context, R.string.no_network);
									dismiss();
								}
							});
				}

				@Override
				public void setNo(Dialog dialog, View v) {
					dismiss();
				}
			};
			dialog.initData("提示", "确定要举报这条消息吗？", "是", "否");
			dialog.show();
			break;
		case R.id.message_comment:
			Intent comment = new Intent(context, MessageCommentActivity.class);
			comment.putExtra("msg_id", msg.getId());
			context.startActivity(comment);
			break;
		case R.id.dialog_share_cancel:
			share.dismiss();
			break;
		case R.id.dialog_share_friend:
			// Asks the server for a share URL for the stored post, then opens the share panel on
			// WEIXIN_CIRCLE with the post text as both title and body and the app icon as image; a
			// missing URL shows an error toast.
			final Msg friendMsg = (Msg) share.getTag();
			InfoSource.getInstance(context).shareMsg(friendMsg.getId(),
					new RequestListener<ShareMsg>() {

						@Override
						public void onSuccess(ShareMsg data) {
							if (data != null
									&& !StringUtil.isNullOrEmpty(data.getUrl())) {
								ShareFunc.getInstance().openShareCustom(
										context, SHARE_MEDIA.WEIXIN_CIRCLE,
										friendMsg.getContext(), friendMsg.getContext(),
										image, data.getUrl());
							} else {
								MyToast.showToast(context, "分享出错");
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// Failure shows the server message when present, else the generic
							// error string.
							if (!StringUtil.isNullOrEmpty(msg)) {
								MyToast.showToast(context, msg);
							} else {
								MyToast.showToast(context, R.string.error_sys);
							}
						}
					});
			break;
		case R.id.dialog_share_weixin:
			final Msg weixinMsg = (Msg) share.getTag();
			InfoSource.getInstance(context).shareMsg(weixinMsg.getId(),
					new RequestListener<ShareMsg>() {

						@Override
						public void onSuccess(ShareMsg data) {
							if (data != null
									&& !StringUtil.isNullOrEmpty(data.getUrl())) {
								// Reads the post again from the dialog's tag when the reply
								// arrives, then shares to WEIXIN with a fixed title and the post
								// text as body.
								Msg weixinMsg = (Msg) share.getTag();
								ShareFunc.getInstance().openShareCustom(
										context, SHARE_MEDIA.WEIXIN, "消息分享",
										weixinMsg.getContext(), image, data.getUrl());
							} else {
								MyToast.showToast(context, "分享出错");
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							if (!StringUtil.isNullOrEmpty(msg)) {
								MyToast.showToast(context, msg);
							} else {
								MyToast.showToast(context, R.string.error_sys);
							}
						}
					});
			break;
		}
	}
}
