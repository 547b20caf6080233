package com.zalrofen.pray.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.Contact;
import com.zalrofen.pray.entry.Contacts;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.ui.adapter.ContactAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.LoadStatusUtil;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.myutils.testutils.ListUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;

/**
 * 我的常用联系人
 */

@SuppressLint("NewApi")
public class MyContactsActivity extends BaseActivity implements
		XRefreshView.XRefreshViewListener {
	@ViewInject(R.id.bar_title)
	private TextView title;
	@ViewInject(R.id.bar_right)
	private TextView barRight;
	@ViewInject(R.id.list_layout_contacts)
	private XRefreshView listLayout;
	@ViewInject(R.id.list_contacts)
	private ListView contactsList;
	private LoadStatusUtil loadStatus;
	private ContactAdapter adapter;
	private UserInfo info;
	private int pageNum = 1;
	private int totalpage = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(this, R.layout.activity_my_contacts, R.layout.bar_default,
				R.color.bg_main);
		initUI();
	}

	private void initUI() {
		title.setText("我的常用联系人");
		barRight.setText("添加");
		listLayout.setPullLoadEnable(true);
		listLayout.setXRefreshViewListener(this);
		loadStatus = new LoadStatusUtil(this, contactsList);
		loadStatus.loading();
	}

	private void load() {
		if (adapter == null) {
			adapter = new ContactAdapter(new ArrayList<Contact>(), this) {
				@Override
				public void noData() {
					loadStatus.nodata();
				}
			};
			contactsList.setAdapter(adapter);
		}
		if (info == null) {
			info = UserInfo.getCurrentUserInfo(context);
		}
		InfoSource.getInstance(context).getContacts(this, info.getUser_id(),
				pageNum, new RequestListener<Contacts>() {
					@Override
					public void onSuccess(Contacts data) {
						if (data != null && !ListUtils.isEmpty(data.getRecord())) {
							totalpage = data.getTotalpage();
							if (pageNum == 1) {
								adapter.setDatas(data.getRecord());
							} else {
								adapter.addDatas(data.getRecord());
							}
							pageNum++;
							loadStatus.hidde();
						} else {
							loadStatus.nodata("现在就去添加常用联系人吧！");
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (error == null && !StringUtil.isNullOrEmpty(msg)) {
							MyToast.showToast(context, msg);
							loadStatus.nonetwork();
						} else {
							if (error.getExceptionCode() == 0) {
								MyToast.showToast(context, "网络异常");
								loadStatus.nonetwork();
							} else {
								if (!StringUtil.isNullOrEmpty(msg)) {
									MyToast.showToast(context, msg);
								}
							}
						}
					}
				});
	}

	@Override
	protected void onResume() {
		pageNum = 1;
		totalpage = 2;
		load();
		super.onResume();
	}

	@OnItemClick(R.id.list_contacts)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object contact = view.findViewById(R.id.contacts_del).getTag();
		if (contact != null) {
			Intent intent = new Intent(this, ContactActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("Contact", (Contact) contact);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@OnClick({ R.id.bar_back, R.id.bar_right })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_back:
			finish();
			break;
		case R.id.bar_right:
			Intent intent = new Intent(this, ContactActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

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
	public void onLoadMore() {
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

	@Override
	public void onRelease(float direction) {
	}
}
