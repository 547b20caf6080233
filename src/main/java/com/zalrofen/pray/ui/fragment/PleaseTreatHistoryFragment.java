/*
 * Shows the current user's please-treat history in one list. onViewCreated creates the status
 * helper, reads the user and calls load, and onResume calls load again, so the first display sends
 * two requests. Each non-empty result replaces the adapter's rows, an empty one shows the no-data
 * state, and failures toast and choose a network or no-data state.
 */
package com.zalrofen.pray.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.PleaseCureList;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.ui.adapter.PleaseTreatAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.LoadStatusUtil;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.myutils.testutils.ListUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PleaseTreatHistoryFragment extends BaseFragment {
	private Activity context;
	private PleaseTreatAdapter adapter;
	private LoadStatusUtil loadStatus;
	private UserInfo info;
	/**
	 * Never assigned here, so every request sends 0 as the page number.
	 */
	private int pageNum;
	@ViewInject(R.id.list_history)
	private ListView historyList;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return onCreateView(inflater, R.layout.fragment_memorial_history);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.initData(view);
	}

	// 初始化数据
	private void initData(View view) {
		loadStatus = new LoadStatusUtil(view, historyList);
		info = UserInfo.getCurrentUserInfo(context);
		load();
	}

	// 加载数据
	private void load() {
		// Skips the request entirely when no activity has been attached.
		if (context != null) {
			InfoSource.getInstance(context).pleaseCureAll(info.getUser_id(),
					pageNum, new RequestListener<PleaseCureList>() {

						@Override
						public void onSuccess(PleaseCureList data) {
							if (data != null
									&& !ListUtils.isEmpty(data.getRecord())) {
								loadStatus.hidde();
								// The adapter is built once, from the first non-empty result, and
								// tagged "History". Later results replace its rows and notify the
								// list to redraw.
								if (adapter == null) {
									adapter = new PleaseTreatAdapter(data
											.getRecord(), context, "History");
									historyList.setAdapter(adapter);
								} else {
									adapter.setDatas(data.getRecord());
									adapter.notifyDataSetChanged();
								}
							} else {
								loadStatus.nodata(R.string.no_data);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// A missing exception with a message, or an exception with code 0,
							// gives the no-network state. Any other message becomes no-data text.
							if (error == null && !StringUtil.isNullOrEmpty(msg)) {
								MyToast.showToast(context, msg);
								loadStatus.nonetwork();
							} else if (error != null && error.getExceptionCode() == 0) {
								MyToast.showToast(context, "网络异常");
								loadStatus.nonetwork();
							} else if (!StringUtil.isNullOrEmpty(msg)) {
								MyToast.showToast(context, msg);
								loadStatus.nodata(msg);
							}
						}
					});
		}
	}

	@Override
	public void onResume() {
		// Reloads on every resume, so returning to this screen refreshes the history.
		super.onResume();
		load();
	}

}
