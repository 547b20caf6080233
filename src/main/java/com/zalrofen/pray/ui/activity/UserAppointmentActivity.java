/*
 * Shows the current user's appointment records in a pull-to-refresh list with page-by-page
 * loading. load asks InfoSource for page pageNum. On a non-empty reply it stores the total page
 * count, moves pageNum past the returned page and puts the records in the adapter. Refresh and
 * load-more both go through load and close their spinners after a fixed two seconds rather than
 * when the reply comes back.
 */
package com.zalrofen.pray.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.UserAppointmentList;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.ui.adapter.UserAppointmentAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.LoadStatusUtil;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.myutils.testutils.ListUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

public class UserAppointmentActivity extends BaseActivity implements
		XRefreshView.XRefreshViewListener {

	@ViewInject(R.id.appointment_list)
	private ListView list;
	@ViewInject(R.id.appointment_list_layout)
	private XRefreshView listLayout;
	@ViewInject(R.id.bar_title)
	private TextView title;
	private UserInfo info;
	private UserAppointmentAdapter adapter;
	private LoadStatusUtil statusUtil;
	/**
	 * Total pages from the last non-empty reply; onLoadMore compares pageNum against it.
	 */
	private int totalpage;
	/**
	 * Page to request next; it is 0 until a reply or onRefresh sets it, so the first load asks for
	 * page 0.
	 */
	private int pageNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(this, R.layout.activity_user_appointment, R.layout.bar_default, R.color.bg_main);
		title.setText("预约记录");
		initUI();
	}

	private void initUI() {
		info = UserInfo.getCurrentUserInfo(context);
		listLayout.setPullLoadEnable(true);
		listLayout.setXRefreshViewListener(this);
		statusUtil = new LoadStatusUtil(list, null);
		adapter = new UserAppointmentAdapter(new ArrayList<>(),
				context);
		list.setAdapter(adapter);
		statusUtil.loading();
		load();
	}

	private void load() {
		// With no current user no request is made and the loading state set in initUI stays on
		// screen.
		if (info != null) {
			InfoSource.getInstance(context).userAppointments(info.getUser_id(),pageNum
					, new RequestListener<UserAppointmentList>() {
						
						@Override
						public void onSuccess(UserAppointmentList data) {
							if (data != null
									&& !ListUtils.isEmpty(data.getRecord())) {
								totalpage=data.getTotalpage();
								// Points at the page after the one returned, e.g. a reply for page
								// 2 sets 3.
								pageNum=data.getPageNum()+1;
								statusUtil.hidde();
								if (adapter==null) {
									adapter = new UserAppointmentAdapter(data.getRecord(), context);
									list.setAdapter(adapter);
								}else {
									adapter.setDatas(data.getRecord());
								}
								
							}else {
								// A null or empty reply shows the no-data state and leaves pageNum
								// and totalpage unchanged.
								statusUtil.nodata(R.string.no_data);
							}
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
							// A message with no exception shows the no-network state. An exception
							// with code 0 shows a generic network toast. Any other case with a
							// message shows that message as no data, and a case with neither does
							// nothing.
							if (error==null&&!StringUtil.isNullOrEmpty(msg)) {
								MyToast.showToast(context, msg);
								statusUtil.nonetwork();
							}else if (error!=null&&error.getExceptionCode()==0) {
								MyToast.showToast(context, "网络异常");
								statusUtil.nonetwork();
							}else if (!StringUtil.isNullOrEmpty(msg)){
								MyToast.showToast(context, msg);
								statusUtil.nodata(msg);
							}
						}
					});
		}
	}

	@OnClick({ R.id.bar_back })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bar_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRelease(float direction) {
		
	}

	@Override
	public void onRefresh() {
		// Restarts at page 1, and totalpage 2 lets load-more proceed before the reply sets the
		// real count.
		pageNum=1;
		totalpage=2;
		load();
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				listLayout.stopRefresh();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// More pages are loaded while pageNum ≤ totalpage; e.g. with 3 pages, after page 3 pageNum
		// is 4, so the no-more-data toast is shown.
		if (pageNum<=totalpage) {
			load();
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					listLayout.stopLoadMore();
				}
			}, 2000);
		}else {
			listLayout.stopLoadMore();
			MyToast.showToast(context, "已经没有更多数据了");
		}
	}

}
