/*
 * Private-message conversation with one other user, whose id comes from the "other_user_id" extra.
 * load() fetches a page of messages; it replaces the adapter data for page 1 and appends later
 * pages, while pageNum holds the next page to request. onResume loads only while pageNum is still
 * 1. Pull-to-refresh resets to page 1, and a successful send replaces the list with the messages
 * the server returns. LoadStatusUtil covers the list with loading, empty or error views until a
 * response arrives.
 */
package com.zalrofen.pray.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.PrivateLetterList;
import com.zalrofen.pray.entry.PrivateLetterLists;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.ui.adapter.ChatAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.LoadStatusUtil;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.PhoneUtil;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.myutils.testutils.ListUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

/** 私信 **/
public class IEMActivity extends BaseActivity implements XRefreshView.XRefreshViewListener,
		View.OnClickListener {
	@ViewInject(value = R.id.bar_title)
	private TextView title;
	@ViewInject(value = R.id.iem_list_layout)
	private XRefreshView listLayout;
	@ViewInject(value = R.id.iem_list)
	private ListView list;
	@ViewInject(value = R.id.iem_input)
	private EditText input;
	private ChatAdapter adapter;
	/**
	 * Set by pull-to-refresh so the next load keeps the scroll position instead of jumping to the
	 * last message.
	 */
	private boolean isRefresh;
	/**
	 * Next page to request. It stays 1 until a successful response carries a list, and that is
	 * what lets onResume load again.
	 */
	private int pageNum = 1;
	private int totalpage;
	private LoadStatusUtil status;
	/** 我自己 **/
	private UserInfo my;
	/** 对方的ID **/
	private String other_user_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(IEMActivity.this, R.layout.activity_iem,
				R.layout.bar_default, R.color.bg_main);
		initData();
	}

	private void initData() {
		title.setText("私信");
		status = new LoadStatusUtil(this, list);
		// The no-network view is wired to onClick here because the annotation covers only the back
		// and send buttons.
		status.getNonetwork_layout().setOnClickListener(this);
		status.loading();

		listLayout.setPullLoadEnable(true);
		listLayout.setXRefreshViewListener(this);
		// This later call wins, so loading more by pulling up stays off.
		listLayout.setPullLoadEnable(false);
		listLayout.setHeaderTxtLayoutVisible(View.GONE);

		my = UserInfo.getCurrentUserInfo(this);
		other_user_id = getIntent().getStringExtra("other_user_id");
		adapter = new ChatAdapter(context, new ArrayList<>(), null);
		list.setAdapter(adapter);
	}

	private void load() {
		InfoSource.getInstance(context).getPrivateLetterList(my.getUser_id(),
				other_user_id, pageNum, new RequestListener<PrivateLetterLists>() {
					@Override
					public void onSuccess(PrivateLetterLists privateLetterLists) {
						if (privateLetterLists != null) {
							if (privateLetterLists.getUserinfo() != null) {
								adapter.setUser(privateLetterLists.getUserinfo());
							}
							if (privateLetterLists.getList() != null) {
								if (!ListUtils.isEmpty(privateLetterLists
										.getList().getRecord())) {
									if (pageNum == 1)// 第一次加载和刷新
										adapter.setDatas(privateLetterLists
												.getList().getRecord());
									else
										adapter.addDatas(privateLetterLists
												.getList().getRecord());
									// On a normal load with more than one message the list scrolls
									// to the last item; after a refresh the position stays and the
									// flag is cleared.
									if (!isRefresh && adapter.getCount() > 1) {
										list.setSelection(adapter.getCount() - 1);
									}
									isRefresh = false;
								}
								// The next page is one past the page the server reports; for
								// example, reported page 1 gives pageNum 2, so later resumes no
								// longer reload.
								pageNum = privateLetterLists.getList()
										.getPageNum() + 1;
								totalpage = privateLetterLists.getList()
										.getTotalpage();
							}
							status.hidde();
						} else {
							status.nodata(R.string.no_data);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (!StringUtil.isNullOrEmpty(msg)) {
							// First-page errors replace the list with an error view; later pages
							// only show a toast, so messages already loaded stay visible.
							if (pageNum == 1) {
								status.nodata(msg);
							} else {
								MyToast.showToast(context, msg);
							}
						} else {
							if (pageNum == 1) {
								status.nodata(R.string.error_sys);
							} else {
								MyToast.showToast(context, R.string.error_sys);
							}
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (pageNum == 1) {
			load();
		}
		PhoneUtil.closeKeybord(input, this);
	}

	@Override
	@OnClick(value = { R.id.bar_back, R.id.iem_send })
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.bar_back:
			this.finish();
			break;
		case R.id.nonetwork_layout: // 没有网络 点击重新加载
			pageNum = 1;
			load();
			break;
		case R.id.iem_send:
			// The send button is disabled while a request runs and re-enabled on every exit path,
			// which blocks duplicate sends.
			v.setEnabled(false);
			String content = input.getText().toString().trim();
			if (!StringUtil.isNullOrEmpty(content)) {
				InfoSource.getInstance(context).sendPrivateLetter(my.getUser_id(),
						other_user_id, content,
						new RequestListener<PrivateLetterList>() {
							@Override
							public void onSuccess(PrivateLetterList data) {
								v.setEnabled(true);
								if (data != null && !ListUtils.isEmpty(data.getList())) { // 发送成功
									input.setText("");
									MyToast.showToast(context, "发送成功");
									// The returned list replaces the adapter data, and pageNum 2
									// marks page 1 as already loaded.
									pageNum = 2;
									totalpage = data.getTotalpage();
									adapter.setUser(data.getUserinfo());
									adapter.setDatas(data.getList());
									list.setSelection(130);
								} else {
									MyToast.showToast(context, R.string.no_data);
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								v.setEnabled(true);
								if (!StringUtil.isNullOrEmpty(msg)) {
									MyToast.showToast(context, msg);
								} else {
									MyToast.showToast(context, R.string.error_sys);
								}
							}
						});
			} else {
				MyToast.showToast(context, "不能发送空信息");
				v.setEnabled(true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		pageNum = 1;
		totalpage = 2;
		isRefresh = true;
		load();
		// The refresh header stops after a fixed 2 seconds, whatever the load's outcome.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				listLayout.stopRefresh();
			}
		}, 2 * 1000);
	}

	/**
	 * Pull progress and load-more are ignored; only onRefresh reacts.
	 */
	@Override
	public void onRelease(float arg0) {
	}

	@Override
	public void onLoadMore() {
	}
}
