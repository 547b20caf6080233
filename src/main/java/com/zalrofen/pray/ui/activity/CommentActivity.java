/*
 * Shows the paged comment list for the activity named by the "action_id" extra, and opens
 * CommentEditActivity so the user can post a comment. onResume, pull-to-refresh and load-more all
 * go through load(). load() asks InfoSource for the page held in pageNum. Its callback then fills
 * or extends the adapter and advances pageNum and totalpage. Those two fields are state shared
 * with onLoadMore(), which compares them to decide whether another request is made. LoadStatusUtil
 * draws the loading, empty and no-network states over the list.
 */
package com.zalrofen.pray.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.ActivityCommentList;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.ui.adapter.ActivityCommentAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.LoadStatusUtil;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.myutils.testutils.ListUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 
 * @ClassName: CommentActivity
 * @Description: 活动评论列表
 * 
 */
public class CommentActivity extends BaseActivity implements
		XRefreshView.XRefreshViewListener {

	@ViewInject(R.id.activitycomment_list)
	private ListView list;
	@ViewInject(R.id.bar_title)
	private TextView title;
	@ViewInject(R.id.bar_right)
	private TextView right;
	@ViewInject(R.id.activitycomment_list_layout)
	private XRefreshView listLayout;
	private ActivityCommentAdapter adapter;
	private LoadStatusUtil statusUtil;
	/**
	 * Read once from the intent in initData. It is forwarded to CommentEditActivity. When it is
	 * null or empty, load() makes no request, so the list never leaves its loading state.
	 */
	private String actionId;

	/**
	 * This is the page that the next load() requests. It goes up by one only when a page with
	 * records arrives. For example, after page 1 succeeds it is 2, so load-more asks for page 2.
	 */
	private int pageNum = 1;
	/**
	 * Load-more runs only while pageNum <= totalpage. It starts at 0, so load-more shows "no more
	 * data" until a page has loaded or a refresh sets it to 2. An empty result sets it back to 0.
	 */
	private int totalpage;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(this, R.layout.activity_comment, R.layout.bar_default,
				R.color.bg_main);
		initData();
	}

	/**
	 * Runs from onCreate before the first onResume. actionId is therefore set before the first
	 * load(), and the loading state is shown while that request is pending.
	 */
	private void initData() {
		title.setText("评论内容");
		right.setText("发表评论");
		listLayout.setPullLoadEnable(true);
		listLayout.setXRefreshViewListener(this);
		statusUtil = new LoadStatusUtil(this, list);
		statusUtil.loading();
		actionId = getIntent().getStringExtra("action_id");
	}

	/**
	 * 
	 * @Title: load
	 * @Description: 加载数据
	 * @return: void
	 */
	private void load() {
		if (!StringUtil.isNullOrEmpty(actionId)) {
			InfoSource.getInstance(context).getActivityCommentList(
					actionId,
					pageNum,
					new RequestListener<ActivityCommentList>() {

						@Override
						public void onSuccess(ActivityCommentList data) {
							if (data != null) {
								// msg 0 is treated as "no comments at all". totalpage drops to 0
								// and the empty message replaces the list, whatever page was asked
								// for.
								if (data != null && data.getMsg() == 0) {
									totalpage = 0;
									statusUtil.nodata("还没有人评论，快来评论吧");
								} else if (data != null
										&& !ListUtils.isEmpty(data.getRecord())) {
									// The adapter is created once; a first page replaces its
									// data set and later pages append.
									if (adapter == null) {
										adapter = new ActivityCommentAdapter(data.getRecord(), context);
										list.setAdapter(adapter);
									} else if (pageNum > 1) {
										adapter.addDatas(data.getRecord());
										adapter.notifyDataSetChanged();
									} else {
										adapter.setDatas(data.getRecord());
										adapter.notifyDataSetChanged();
									}
									// The list carries no page count, so load-more stays open
									// until a page comes back empty.
									pageNum++;
									totalpage = pageNum;
									statusUtil.hidde();
								} else if (pageNum > 1) {
									// An empty later page ends paging. pageNum stays, for example,
									// at 3, and totalpage becomes 0, so 3 <= 0 fails and the next
									// load-more only toasts.
									totalpage = 0;
									MyToast.showToast(context, "已经没有更多数据了");
								} else {
									// An empty first page without msg 0 is shown as a system error
									// rather than as "no comments".
									statusUtil.nodata(R.string.error_sys);
								}
							} else {
								statusUtil.nodata(R.string.error_sys);
							}
						}

						// If error is null and msg has text, the message is toasted and the
						// no-network view is shown. Exception code 0 is reported as a network
						// fault. Any other code with text puts that text in the empty view.
						@Override
						public void onFailure(HttpException error,
								String msg) {
							if (error == null
									&& !StringUtil.isNullOrEmpty(msg)) {
								MyToast.showToast(context, msg);
								statusUtil.nonetwork();
							} else {
								if (error.getExceptionCode() == 0) {
									MyToast.showToast(context, "网络异常");
									statusUtil.nonetwork();
								} else if (!StringUtil.isNullOrEmpty(msg)) {
									statusUtil.nodata(msg);
								}
							}
						}
					});
		}
	}

	@OnClick({R.id.bar_back, R.id.bar_right })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_back:
			finish();
			break;
		case R.id.bar_right://去发表评论
			Intent intent = new Intent(this, CommentEditActivity.class);
			intent.putExtra("action_id", actionId);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading page 1 here means returning from CommentEditActivity reloads the list with the
		// new comment.
		pageNum = 1;
		load();
	}

	/**
	 * Resetting totalpage to 2 with pageNum 1 lets load-more run again after paging had ended. The
	 * spinner stops after 2000 ms, whether or not the reply has arrived.
	 */
	@Override
	public void onRefresh() {
		pageNum = 1;
		totalpage = 2;
		load();
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				listLayout.stopRefresh();
			}
		}, 2000);
	}

	@Override
	public void onRelease(float direction) {
	}

	@Override
	public void onLoadMore() {
		// Example: after page 1 loads, pageNum and totalpage are both 2, so 2 <= 2 and page 2 is
		// requested. After an empty page sets totalpage to 0, the else branch runs.
		if (pageNum <= totalpage) {
			load();
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					listLayout.stopLoadMore();
				}
			}, 2000);
		} else {
			listLayout.stopLoadMore();
			MyToast.showToast(context, "已经没有更多数据了");
		}
	}
}
