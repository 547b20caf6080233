/*
 * Lists either the users someone follows or the users who follow them, chosen by the type
 * argument. The two-argument constructor stores type and user id both in fields and in the
 * arguments bundle. onAttach reads them back from the bundle, so a fragment the system rebuilds
 * with the empty constructor gets the same values. Once the view is injected, initData shows the
 * loading state. load then calls getICares for type "iCare" and getCareMes for any other value.
 */
package com.zalrofen.pray.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.CareList;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.ui.adapter.CareAdapter;
import com.zalrofen.pray.ui.view.TestListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.LoadStatusUtil;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.myutils.testutils.ListUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/** 我关注的人、关注我的人 */
@SuppressLint("ValidFragment")
public class ICareFragment extends BaseFragment {

	/** 类型,是我关注的人还是关注我的人 */
	private String type;
	/** 用户id */
	private String user_id;
	/**
	 * Starts at 1 and is not changed in this class, so each request asks for page 1 and the
	 * pageNum == 1 branches apply.
	 */
	private int pageNum = 1;
	private Activity context;
	private LoadStatusUtil loadStatus;
	private CareAdapter adapter;
	@ViewInject(R.id.list_care)
	private TestListView list;
	@ViewInject(R.id.loading)
	private View loading;

	public ICareFragment(String type, String user_id) {
		this.type = type;
		this.user_id = user_id;
		Bundle args = new Bundle();
		args.putString("type", type);
		args.putString("user_id", user_id);
		setArguments(args);
	}

	/** For the system, which rebuilds the fragment with this constructor and its arguments when its activity is recreated. */
	public ICareFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		// Requires arguments from the two-argument constructor or from a restore; with none,
		// getArguments() returns null and these calls throw.
		type = getArguments().getString("type");
		user_id = getArguments().getString("user_id");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return onCreateView(inflater, R.layout.fragment_care);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initData();
	};

	private void initData() {
		// loadStatus switches between the loading view and the list, depending on the result.
		loadStatus = new LoadStatusUtil(loading, list);
		loadStatus.loading();
		load();
	}

	private void load() {
		// 如果是“我关注的人”
		if ("iCare".equals(type)) {
			InfoSource.getInstance(context).getICares(user_id, pageNum, new RequestListener<CareList>() {
				@Override
				public void onSuccess(CareList data) {
					if (data != null) {
						if (!ListUtils.isEmpty(data.getRecord())) {
							// The first non-empty result creates and attaches the adapter; later
							// results are appended to it.
							if (adapter == null) {
								adapter = new CareAdapter(data.getRecord(), context, user_id, type);
								list.setAdapter(adapter);
							} else {
								adapter.addDatas(data.getRecord());
								adapter.notifyDataSetChanged();
							}
							loadStatus.hidde();
						} else {
							LogUtils.e(loadStatus == null);
							loadStatus.nodata("您还没有关注过谁哦");
						}
					} else if (pageNum == 1) {
						loadStatus.nodata(R.string.error_sys);
					} else {
						MyToast.showToast(context, R.string.error_sys);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// Same failure handling as the feed screen: a server message, code 0 as a
					// network error, or another code with its message. The error state is shown
					// only on page 1.
					if (error == null && !StringUtil.isNullOrEmpty(msg)) {
						MyToast.showToast(context, msg);
						if (pageNum == 1) {
							loadStatus.nonetwork();
						}
					} else if (error.getExceptionCode() == 0) {
						MyToast.showToast(context, "网络异常");
						if (pageNum == 1) {
							loadStatus.nonetwork();
						}
					} else if (!StringUtil.isNullOrEmpty(msg)) {
						MyToast.showToast(context, msg);
						if (pageNum == 1) {
							loadStatus.nodata(msg);
						}
					}
				}
			});
		} else {
			// Handled the same way as the branch above; only the empty-list text differs.
			InfoSource.getInstance(context).getCareMes(user_id, pageNum, new RequestListener<CareList>() {
				@Override
				public void onSuccess(CareList data) {
					if (data != null) {
						if (!ListUtils.isEmpty(data.getRecord())) {
							if (adapter == null) {
								adapter = new CareAdapter(data.getRecord(), context, user_id, type);
								list.setAdapter(adapter);
							} else {
								adapter.addDatas(data.getRecord());
								adapter.notifyDataSetChanged();
							}
							loadStatus.hidde();
						} else {
							loadStatus.nodata("还没有谁关注过您哦，先去关注别人吧");
						}
					} else if (pageNum == 1) {
						loadStatus.nodata(R.string.error_sys);
					} else {
						MyToast.showToast(context, R.string.error_sys);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					if (error == null && !StringUtil.isNullOrEmpty(msg)) {
						MyToast.showToast(context, msg);
						if (pageNum == 1) {
							loadStatus.nonetwork();
						}
					} else if (error.getExceptionCode() == 0) {
						MyToast.showToast(context, "网络异常");
						if (pageNum == 1) {
							loadStatus.nonetwork();
						}
					} else if (!StringUtil.isNullOrEmpty(msg)) {
						MyToast.showToast(context, msg);
						if (pageNum == 1) {
							loadStatus.nodata(msg);
						}
					}
				}
			});
		}
	}

}
