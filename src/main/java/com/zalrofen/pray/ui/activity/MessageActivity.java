/*
 * Shows a paged list of messages for the category passed in the "message_type" extra, fetched
 * through InfoSource.getMsgs for the current user. Each resume and each pull-down refresh restart
 * at page 1 and replace the adapter's rows, while pull-up appends the next page. pageNum holds the
 * next page to request and totalpage the count last reported by the server. The right bar icon
 * opens ReleaseMessageActivity for the same category, and coming back from it runs onResume, which
 * reloads the first page.
 */
package com.zalrofen.pray.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.Msg;
import com.zalrofen.pray.entry.MsgClassify;
import com.zalrofen.pray.entry.MsgDynamic;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.ui.adapter.MessageAdapter;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.LoadStatusUtil;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.myutils.testutils.ListUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息列表
 */
public class MessageActivity extends BaseActivity implements XRefreshView.XRefreshViewListener {
	@ViewInject(R.id.bar_title)
	private TextView title;
	@ViewInject(R.id.bar_right_img)
	private ImageView rightImg;

	@ViewInject(R.id.messageList_layout)
	private XRefreshView messageListLayout;
	@ViewInject(R.id.messageList)
	private ListView messageList;
	private MessageAdapter adapter;
	private LoadStatusUtil statusUtil;
	private UserInfo info;
	/**
	 * Category read from the intent in initData; its id filters every request, and its name fills
	 * the title, the empty-list text and the extra sent to the release screen.
	 */
	private MsgClassify type;
	/**
	 * 当前页码
	 */
	private int pageNum = 1;
	/**
	 * 总页码数
	 */
	private int totalpage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(this, R.layout.activity_message, R.layout.bar_default,
				R.color.bg_main);
		initData();
	}

	private void initData() {
		// A MsgClassify is expected under "message_type"; the title, every request and the release
		// button all read from it.
		type = (MsgClassify) getIntent().getExtras().get("message_type");
		title.setText(type.getName());
		info = UserInfo.getCurrentUserInfo(context);
		//添加发布消息按钮
		rightImg.setVisibility(View.VISIBLE);
		messageListLayout.setPullLoadEnable(true);
		messageListLayout.setXRefreshViewListener(this);

		adapter = new MessageAdapter(new ArrayList<Msg>(), context);
		messageList.setAdapter(adapter);
		// Pauses bitmap loading only while the list is flung, not during ordinary scrolling, and
		// chains no further scroll listener.
		messageList.setOnScrollListener(new PauseOnScrollListener(adapter
				.getImageUtil().getBitmapUtils(), false, true, null));
		// The loading state stays until load() answers; no request is made here because onResume,
		// which runs after onCreate, makes the first load.
		statusUtil = new LoadStatusUtil(this, messageList);
		statusUtil.loading();
	}

	@OnClick({ R.id.bar_back, R.id.bar_right_img })
	public void onClick(View v) {
		Intent i = null;
		switch (v.getId()) {
		case R.id.bar_back:
			// 回退
			finish();
			break;
		case R.id.bar_right_img:
			// 进入发布消息界面
			i = new Intent(this, ReleaseMessageActivity.class);
			i.putExtra("msg_type", type.getName());
			startActivity(i);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		pageNum = 1;
		load();
		super.onResume();
	}

	private void load() {
		InfoSource.getInstance(context).getMsgs("", info.getUser_id(),
				type.getId(), pageNum, new RequestListener<MsgDynamic>() {

					@Override
					public void onSuccess(MsgDynamic data) {
						if (data != null) {
							statusUtil.hidde();
							if (data.getMessage() != null
									&& !ListUtils.isEmpty(data.getMessage()
											.getRecord())) {
								List<Msg> list = data.getMessage().getRecord();
								// Page 1 replaces the rows so that refresh and resume don't
								// duplicate them; any later page is appended.
								if (pageNum == 1) {
									adapter.setDatas(list);
									adapter.notifyDataSetChanged();
								} else {
									adapter.addDatas(list);
									adapter.notifyDataSetChanged();
								}
								// pageNum advances only after a non-empty page, so an empty reply
								// leaves it on the same page for the next try.
								pageNum++;
								totalpage = data.getMessage().getTotalpage();
							} else {
								// An empty record list, even on a later page, swaps the list for
								// the no-data text naming the category.
								statusUtil.nodata("还没有人发布过"
										+ type.getName() + "消息哦！");
							}
						} else {
							statusUtil.nodata(R.string.error_sys);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A null error with text counts as a server message, exception code 0 as
						// no network, and any other error with text is shown in the no-data view.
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
							MyToast.showToast(context, msg);
							statusUtil.nodata(msg);
						}
					}
				});

	}

	/****************** 下拉监听器 ***************************/
	@Override
	public void onRelease(float direction) {

	}

	@Override
	public void onRefresh() {
		pageNum = 1;
		// Until the reply sets the real total, onLoadMore will accept requests up to page 2.
		totalpage = 2;
		load();
		// The refresh header closes after a fixed 2000 ms, whenever the request itself completes.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				messageListLayout.stopRefresh();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// Example: after pages 1 and 2 arrive with totalpage 2, pageNum is 3, so this test fails
		// and the no-more-data toast is shown.
		if (pageNum <= totalpage) {
			load();
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					messageListLayout.stopLoadMore();
				}
			}, 2000);
		} else {
			messageListLayout.stopLoadMore();
			MyToast.showToast(context, "已经没有更多数据了");
		}

	}

}
