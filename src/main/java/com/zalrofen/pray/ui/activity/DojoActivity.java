/*
 * Loads the current user's dojos in one server request and shows them in three lists (followed,
 * temples and others); tapping a row opens DojoInfoActivity for that dojo. onCreate binds the
 * views, stores the activity in the static context field, reads the current user and shows the
 * loading state. onResume calls initData each time the screen comes back to the front, so the
 * lists are rebuilt after returning from a detail screen. The reply switches the load status to
 * hidden, empty or no-network, and onItemClick passes the tapped dojo's fields on.
 */
package com.zalrofen.pray.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.Dojo;
import com.zalrofen.pray.entry.DojoList;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.ui.adapter.DojoAdapter;
import com.zalrofen.pray.ui.view.MyListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.LoadStatusUtil;
import com.lidroid.xutils.myutils.IntegerUtil;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.myutils.testutils.ListUtils;
import com.lidroid.xutils.view.Activity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 佛堂页面
 */
public class DojoActivity extends Activity{

	private DojoAdapter focusedAdapter;
	private DojoAdapter templeAdapter;
	private DojoAdapter otherAdapter;
	private LoadStatusUtil loadStatus;
	private UserInfo info;
	@ViewInject(R.id.dojo_list_focused)
	MyListView focusedList;
	@ViewInject(R.id.dojo_list_temple)
	MyListView templeList;
	@ViewInject(R.id.dojo_list_other)
	MyListView otherList;
	@ViewInject(R.id.layout)
	ScrollView layout;
	/**
	 * Static reference set in onCreate; initData's request and the toast in its failure branch use
	 * it as their Context.
	 */
	public static DojoActivity context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dojo);
		ViewUtils.inject(this);
		context = this;
		loadStatus = new LoadStatusUtil(this, layout);
		info = UserInfo.getCurrentUserInfo(this);
		// The loading view is shown only here, once per creation; later reloads from onResume
		// replace the lists without going back to it.
		loadStatus.loading();
	}

	@Override
	public void onResume(){
		super.onResume();
		initData();
	}

	/**
	 * 初始化三个列表的数据
	 */
	private void initData() {
		InfoSource.getInstance(context).getDojos(info.getUser_id(),new RequestListener<DojoList>() {

			@Override
			public void onSuccess(DojoList data) {
				if(data != null){
					// Followed records are copied into a fresh list, so the focused adapter gets
					// an empty list when getGzSm is null or has no records.
					List<Dojo> dojos = new ArrayList<>();
					if (data.getGzSm() != null && !ListUtils.isEmpty(data.getGzSm().getRecord())) {
						dojos.addAll(data.getGzSm().getRecord());
					}
					// Every branch below sets a new adapter, even over an empty list, so rows from
					// an earlier load never remain after a reload that returns nothing.
					focusedAdapter = new DojoAdapter(dojos,DojoActivity.this);
					focusedList.setAdapter(focusedAdapter);
					if(data.getAllSm() != null && !ListUtils.isEmpty(data.getAllSm().getRecord())){
						templeAdapter = new DojoAdapter(data.getAllSm().getRecord(), DojoActivity.this);
						templeList.setAdapter(templeAdapter);
					}else{
						templeAdapter = new DojoAdapter(new ArrayList<Dojo>(), DojoActivity.this);
						templeList.setAdapter(templeAdapter);
					}
					if(data.getAllOther() != null && !ListUtils.isEmpty(data.getAllOther().getRecord())){
						otherAdapter = new DojoAdapter(data.getAllOther().getRecord(), DojoActivity.this);
						otherList.setAdapter(otherAdapter);
					}else{
						otherAdapter = new DojoAdapter(new ArrayList<Dojo>(), DojoActivity.this);
						otherList.setAdapter(otherAdapter);
					}
					loadStatus.hidde();
				}else{
					// A null body is treated as a system error and shown in the empty view.
					loadStatus.nodata(R.string.error_sys);
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// The first two branches switch to the no-network view, the last one to the empty
				// view with the message.
				if(error == null && !StringUtil.isNullOrEmpty(msg)){
					MyToast.showToast(context, msg);
					loadStatus.nonetwork();
				}else if (error != null && error.getExceptionCode() == 0) {
					MyToast.showToast(DojoActivity.this, "网络异常");
					loadStatus.nonetwork();
				} else if (!StringUtil.isNullOrEmpty(msg)) {
					MyToast.showToast(DojoActivity.this, msg);
					loadStatus.nodata(msg);
				}
			}
		});
	}

	/**
	 * 点击列表项，跳转到对应的详情页
	 * @param parent 当前adaper
	 * @param view 点击的item
	 * @param position item位置
	 * @param id item的id
	 */
	@OnItemClick(value = {R.id.dojo_list_focused,R.id.dojo_list_temple,R.id.dojo_list_other})
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		//数字
		View v = view.findViewById(R.id.item_dojo_num);
		// The number badge on the tapped row is hidden before the detail screen opens; the Dojo is
		// read from this badge view's tag, and nothing opens if the tag holds none.
		v.setVisibility(View.INVISIBLE);
		Dojo data = (Dojo) v.getTag();
		if(data!=null){
			Intent intent = new Intent(this, DojoInfoActivity.class);
			intent.putExtra("sm_id", data.getId());
			intent.putExtra("sm_name", data.getSm_name());
			// sm_type is held as a string on Dojo and converted here, so "2" becomes 2, the one
			// value that hides three buttons on the detail screen.
			intent.putExtra("sm_type", IntegerUtil.StringToInt(data.getSm_type()));
			// These keys must match the ones DojoInfoActivity reads. There sm_type is read as an int.
			intent.putExtra("isgz", data.getIs_gz());
			startActivity(intent);
		}
	}

}
