/*
 * Shows the current user's tablet registration records in a list, loaded once when the view is
 * created. initData reads the current user and builds the load-state helper, then load requests
 * the records. The callback fills the adapter, shows the no-data state, or reports the failure.
 */
package com.zalrofen.pray.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.TabletRegisterList;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.ui.adapter.MemorialRegistrationAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.LoadStatusUtil;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.myutils.testutils.ListUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/** 牌位登记记录 */
public class MemorialHistoryFragment extends BaseFragment {

	@ViewInject(R.id.list_history)
	private ListView historyList;
	private MemorialRegistrationAdapter adapter;
	private Activity context;
	private UserInfo info;
	/**
	 * Keeps its default of 0 and is never changed, so each request sends 0 as the page.
	 */
	private int pageNum;
	private LoadStatusUtil loadStatus;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return onCreateView(inflater, R.layout.fragment_memorial_history);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initData(view);
	}

	private void initData(View view) {
		loadStatus = new LoadStatusUtil(view, historyList);
		// load calls info.getUser_id() with no null check, so a current user must exist when this
		// view is created.
		info = UserInfo.getCurrentUserInfo(context);
		load();
	}

	private void load() {
		InfoSource.getInstance(context).tabletRegisters(info.getUser_id(), pageNum, new RequestListener<TabletRegisterList>() {
			@Override
			public void onSuccess(TabletRegisterList data) {
				if (data != null && !ListUtils.isEmpty(data.getRecord())) {
					loadStatus.hidde();
					// The first result creates and attaches the adapter; a later one replaces its
					// data through setDatas.
					if (adapter == null) {
						adapter = new MemorialRegistrationAdapter(data.getRecord(), context);
						historyList.setAdapter(adapter);
					} else {
						adapter.setDatas(data.getRecord());
					}
				} else {
					loadStatus.nodata(R.string.no_data);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Every failure branch switches to an error state because there is no earlier page
				// to keep on screen; a null error with an empty message reaches getExceptionCode.
				if (error == null && !StringUtil.isNullOrEmpty(msg)) {
					MyToast.showToast(context, msg);
					loadStatus.nonetwork();
				} else if (error.getExceptionCode() == 0) {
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
