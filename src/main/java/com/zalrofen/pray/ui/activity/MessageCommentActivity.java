/*
 * Shows one message, chosen by the "msg_id" extra, with its author, time, text and comment list,
 * and lets the user post a comment or share the message. load() runs once from initData; its reply
 * fills the header views and stores the whole MsgInfo as the tag of the collect and forward icons.
 * Tapping forward copies that tag onto the bottom share dialog and shows it. Each of the two share
 * buttons then asks the server for a share URL and reads the message text back from the dialog's
 * tag. Posting a comment replaces the list with the records the server returns.
 */
package com.zalrofen.pray.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.MsgInfo;
import com.zalrofen.pray.entry.ShareMsg;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.ui.adapter.CommentAdapter;
import com.zalrofen.pray.ui.view.CircleImageView;
import com.zalrofen.pray.util.DialogBottom;
import com.zalrofen.pray.util.ImageLoaderUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.DateUtil;
import com.lidroid.xutils.myutils.InPutCheckUtil;
import com.lidroid.xutils.myutils.LoadStatusUtil;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.myutils.testutils.ListUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Date;

import util.ShareFunc;

/**
 * @ClassName: MessageCommentActivity
 * @Description: 评论信息界面
 */
public class MessageCommentActivity extends BaseActivity implements
		View.OnClickListener, XRefreshView.XRefreshViewListener {
	@ViewInject(R.id.bar_title)
	private TextView title;

	@ViewInject(R.id.message_comment_list_layout)
	private XRefreshView commentListLayout;
	@ViewInject(R.id.message_comment_list)
	private ListView commentList;
	@ViewInject(R.id.message_comment_edit)
	private EditText edit;
	@ViewInject(R.id.message_portrait)
	private CircleImageView portrait;
	@ViewInject(R.id.message_name)
	private TextView name;
	@ViewInject(R.id.message_time)
	private TextView time;
	@ViewInject(R.id.message_report)
	private TextView report;
	@ViewInject(R.id.message_content)
	private TextView content;
	@ViewInject(R.id.message_collect)
	private ImageView collect;
	@ViewInject(R.id.message_forward)
	private ImageView forward;
	@ViewInject(R.id.message_comment)
	private ImageView comment;


	private CommentAdapter adapter;
	private LoadStatusUtil statusUtil;
	private ImageLoaderUtil imageUtil;
	private UserInfo info;
	/**
	 * 当前页码
	 */
	private int pageNum = 1;
	/**
	 * 总页码数
	 */
	private int totalpage = -1;
	/**
	 * 消息id
	 */
	private String msg_id;
	/**
	 * 消息发布者用户id
	 */
	private String user_id;
	/**
	 * 消息分享对话框
	 */
	private DialogBottom share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(this, R.layout.activity_messagecomment,
				R.layout.bar_default, R.color.bg_main);
		initData();

	}

	private void initData() {
		// Portraits loaded through this helper show default_portrait as their placeholder.
		imageUtil = new ImageLoaderUtil(this, R.drawable.default_portrait);
		info = UserInfo.getCurrentUserInfo(context);
		//隐藏举报图标
		report.setVisibility(View.INVISIBLE);
		title.setText("评论");
		msg_id = this.getIntent().getStringExtra("msg_id");
		statusUtil = new LoadStatusUtil(this, commentList);
		statusUtil.loading();
		// The dialog's three buttons send their clicks to this activity's onClick, so that method
		// also handles the dialog_share_* ids that are not in its annotation.
		View view = View.inflate(context, R.layout.dialog_share, null);
		view.findViewById(R.id.dialog_share_friend).setOnClickListener(this);
		view.findViewById(R.id.dialog_share_weixin).setOnClickListener(this);
		view.findViewById(R.id.dialog_share_cancel).setOnClickListener(this);
		share = new DialogBottom(context, view, share);

		// Starts empty; load() fills it once the message arrives.
		adapter = new CommentAdapter(new ArrayList<>(), context);
		commentList.setAdapter(adapter);
		commentListLayout.setPullLoadEnable(true);
		commentListLayout.setXRefreshViewListener(this);
		// Pull-down refresh is turned off, leaving only the load-more footer.
		commentListLayout.setPullRefreshEnable(false);
		// Called only here and not in onResume, so coming back to this screen does not fetch the
		// message again.
		load();
	}

	private void load() {
		// Without a msg_id no request is made and the no-data state is shown at once.
		if (!StringUtil.isNullOrEmpty(msg_id)) {
			InfoSource.getInstance(context).getMsgInfo(msg_id,
					info.getUser_id(), new RequestListener<MsgInfo>() {

						@Override
						public void onSuccess(MsgInfo data) {
							if (data != null) {
								statusUtil.hidde();
								if (data.getMsgInfo() != null) {
									/**
									 * 发布评论要消息id
									 */
									edit.setTag(msg_id);
									// Author id kept for the portrait tap; before this reply
									// arrives it is null.
									user_id = data.getMsgInfo().getUser_id();
									imageUtil.display(portrait, data
											.getMsgInfo().getImage_url());
									name.setText(data.getMsgInfo()
											.getUser_name());
									// The fb_time string is parsed by DateUtil and shown as its
									// difference from the current time.
									time.setText(DateUtil.getDateDifference1(
											DateUtil.stringToDate(data
													.getMsgInfo().getFb_time()),
											new Date()));
									content.setText(data.getMsgInfo()
											.getContext());
									// Both icons carry the full reply; forward checks its tag
									// before opening the share dialog, so sharing does nothing
									// until this point.
									collect.setTag(data);
									forward.setTag(data);
									// Comments arrive in the same reply; the adapter is set again
									// and the list scrolled to the top.
									if (data.getPl_info() != null) {
										adapter.setDatas(data.getPl_info()
												.getRecord());
										commentList.setAdapter(adapter);
										commentList.smoothScrollToPosition(0);
									}
								}
							} else {
								statusUtil.nodata(R.string.no_data);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// Same branches as elsewhere, except that here a gateway message only
							// sets the no-data text and shows no toast.
							if (error == null && !StringUtil.isNullOrEmpty(msg)) {
								// api异常
								MyToast.showToast(context, msg);
								statusUtil.nonetwork();
							} else if (error.getExceptionCode() == 0) {
								// 没有网络
								MyToast.showToast(context, "网络异常");
								statusUtil.nonetwork();
							} else if (!StringUtil.isNullOrEmpty(msg)) {
								// 网关异常
								statusUtil.nodata(msg);
							}
						}
					});
		} else {
			statusUtil.nodata(R.string.no_data);
		}
	}

	@Override
	@OnClick({ R.id.bar_back, R.id.message_comment_send, R.id.message_portrait, R.id.message_comment_edit, R.id.message_comment,
			R.id.message_collect, R.id.message_forward })
	public void onClick(View v) {
		Intent intent = null;
		Bundle bundle = new Bundle();
		// A fresh Bundle and launcher-icon UMImage are built on every click, whichever button was
		// pressed; the share listeners below capture the image.
		UMImage icon = new UMImage(context, R.drawable.ic_launcher);
		switch (v.getId()) {
		case R.id.message_comment_send:
			// If checkInput rejects the field's text, nothing is sent.
			if (InPutCheckUtil.checkInput(edit)) {
				// The send button stays disabled until either callback re-enables it, so repeated
				// taps cannot send a second request while one is pending.
				v.setEnabled(false);
				InfoSource.getInstance(context).msgComment(info.getUser_id(),
						msg_id, edit.getText().toString().trim(),
						new RequestListener<MsgInfo.PlInfo>() {

							@Override
							public void onSuccess(MsgInfo.PlInfo data) {
								// A successful post returns the comment list, which replaces the
								// shown comments and clears the field; a missing or empty list is
								// reported as a failed post and the typed text is kept.
								if (data!=null&&!ListUtils.isEmpty(data.getRecord())) {
									adapter.setDatas(data.getRecord());
									commentList.setAdapter(adapter);
									commentList.smoothScrollToPosition(0);
									edit.setText("");
								}else{
									MyToast.showToast(context, "发表评论失败");
								}
								v.setEnabled(true);
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								if (error == null && !StringUtil.isNullOrEmpty(msg)) {
									// api异常
									MyToast.showToast(context, msg);
								} else if (error.getExceptionCode() == 0) {
									// 没有网络
									MyToast.showToast(context, "网络异常");
								}else if (!StringUtil.isNullOrEmpty(msg)) {
									
									MyToast.showToast(context, msg);
								}
								v.setEnabled(true);
							}

						});

			}
			break;
		case R.id.bar_back:
			finish();
			break;
		case R.id.dialog_share_friend:
			// Asks the server for a share URL for msg_id, then shares to WEIXIN_CIRCLE with the
			// message text as both title and body.
			InfoSource.getInstance(context).shareMsg(msg_id, new RequestListener<ShareMsg>() {

				@Override
				public void onSuccess(ShareMsg data) {
					if (data!=null&&!StringUtil.isNullOrEmpty(data.getUrl())) {
						// The share tag is set only in the message_forward case, after the message
						// info has loaded.
						MsgInfo msgInfo=(MsgInfo) share.getTag();
						ShareFunc.getInstance().openShareCustom(context, SHARE_MEDIA.WEIXIN_CIRCLE, msgInfo.getMsgInfo().getContext(), msgInfo.getMsgInfo().getContext(), icon, data.getUrl());
					}else{
						MyToast.showToast(context, "分享出错");
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// Any failure shows the server's text, or error_sys when there is none.
					if (!StringUtil.isNullOrEmpty(msg)) {
						MyToast.showToast(context, msg);
					}else{
						MyToast.showToast(context, R.string.error_sys);
					}
				}
			});
			break;
		case R.id.dialog_share_weixin:
			InfoSource.getInstance(context).shareMsg(msg_id, new RequestListener<ShareMsg>() {

				@Override
				public void onSuccess(ShareMsg data) {
					if (data!=null&&!StringUtil.isNullOrEmpty(data.getUrl())) {
						MsgInfo msgInfo=(MsgInfo) share.getTag();
						// Same request as above, but shares to WEIXIN with a fixed title and the
						// message text as body.
						ShareFunc.getInstance().openShareCustom(context, SHARE_MEDIA.WEIXIN, "消息分享", msgInfo.getMsgInfo().getContext(), icon, data.getUrl());
					}else{
						MyToast.showToast(context, "分享出错");
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					if (!StringUtil.isNullOrEmpty(msg)) {
						MyToast.showToast(context, msg);
					}else{
						MyToast.showToast(context, R.string.error_sys);
					}
				}
			});
			break;
		case R.id.dialog_share_cancel:
			share.dismiss();
			break;
		case R.id.message_portrait:
			// Passes the author id captured in load(); a tap before that reply arrives sends null.
			intent=new Intent(this, UserInfoActivity.class);
			bundle.putSerializable("user_id", user_id);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.message_collect:
			// Collecting only shows a toast; no request is made.
			MyToast.showToast(context, "记得更新服务端数据");
			break;
		case R.id.message_forward:
			// The tag holds the message info once it has loaded; until then there is nothing to share.
			if (v.getTag() == null) {
				break;
			}
			share.setTag(v.getTag());
			share.show();
			break;
		case R.id.message_comment:
			// Resets the hint and re-tags the field with the message id; the send case itself
			// reads msg_id directly.
			edit.setHint("请输入评论内容");
			edit.setTag(msg_id);
			break;
		default:
			break;
		}
	}

	/**
	 * Taps on comment rows do nothing.
	 */
	@OnItemClick(R.id.message_comment_list)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/******************* 下拉刷新监听器 ************************/

	@Override
	public void onRelease(float direction) {

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// totalpage stays at -1 and pageNum at 1, so this test is false and every pull-up ends in
		// the no-more-data toast.
		if (pageNum <= totalpage) {
			// Only closes the footer after 2000 ms; no page is requested in this branch.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					commentListLayout.stopLoadMore();
				}
			}, 2000);
		} else {
			commentListLayout.stopLoadMore();
			MyToast.showToast(context, "已经没有更多数据了");
		}

	}

}
