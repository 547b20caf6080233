package com.zalrofen.pray.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.Event;
import com.zalrofen.pray.entry.Maidan;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.ui.adapter.AutoScrollViewPagerAdapter;
import com.zalrofen.pray.ui.adapter.MaidanAdapter;
import com.melsalio.view.autoscrollviewpager.AutoScrollViewPager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.LoadStatusUtil;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.PhoneUtil;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.myutils.testutils.ListUtils;
import com.lidroid.xutils.view.Activity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

/**
 * 首页-活动广场
 */
public class MaidanActivity extends Activity implements android.view.View.OnClickListener{
	/**
	 * Set in onCreate; MainActivity reads this static reference to call onResume on this tab when
	 * the host resumes, and checks it for null first.
	 */
	public static MaidanActivity context;
	@ViewInject(R.id.maidan_list)
	private ListView maidanList;
	@ViewInject(R.id.maidan_viewpager)
	private AutoScrollViewPager maidanPager;
	@ViewInject(R.id.maidan_dot_layout)
	private LinearLayout dot_layout;
	@ViewInject(R.id.maidan_viewpager_layout)
	private RelativeLayout maidanPager_layout;
	
	@ViewInject(R.id.content)
	private LinearLayout content;
	
	private LoadStatusUtil statusUtil;
	private MaidanAdapter adapter;
	private AutoScrollViewPagerAdapter pageAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maidan);
		ViewUtils.inject(this); //注入view和事件
		context = this;
		initData();
	}
	
	private void initData() {
		// Banner height is half the screen width, e.g. a 1080 px wide screen gives a 540 px tall
		// pager.
		maidanPager_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PhoneUtil.getScreenWidth(context)/2));
		statusUtil = new LoadStatusUtil(this, content);
		statusUtil.loading();
		maidanPager.setInterval(2000);
		maidanPager.setAutoScrollDurationFactor(4);
		
		maidanPager.startAutoScroll();
		maidanPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for(int i=0;i<dot_layout.getChildCount();i++){
					dot_layout.getChildAt(i).setSelected(false);
				}
				// The page index wraps onto the dots by modulo, e.g. page 7 with 3 dots selects
				// dot 1. The zero-count check comes first because modulo by zero would throw.
				if(dot_layout.getChildCount()!=0 && dot_layout.getChildAt(position%dot_layout.getChildCount())!=null)
				dot_layout.getChildAt(position%dot_layout.getChildCount()).setSelected(true);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	
	private void loadData() {
		InfoSource.getInstance(context).getMaidans(new RequestListener<Maidan>() {
			
			@Override
			public void onSuccess(Maidan data) {
				// A null result leaves the loading state showing, because hidde() is only reached
				// inside this branch.
				if(data!=null){
					if(data.getTop()!=null && !ListUtils.isEmpty(data.getTop().getRecord())){
						// Only called with a non-empty list, because initDot selects child 0
						// unconditionally.
						initDot(data.getTop().getRecord().size());
						pageAdapter = new AutoScrollViewPagerAdapter(data.getTop().getRecord(), MaidanActivity.this, MaidanActivity.this);
						maidanPager.setAdapter(pageAdapter);
					}
					if(data.getDown()!=null && !ListUtils.isEmpty(data.getDown().getRecord())){
						adapter = new MaidanAdapter(data.getDown().getRecord(), MaidanActivity.this);
						maidanList.setAdapter(adapter);
						// The two flags pause image loading during a fling but not during a normal
						// scroll.
						maidanList.setOnScrollListener(new PauseOnScrollListener(adapter.getImageUtil().getBitmapUtils(), false, true, null));
					}
					statusUtil.hidde();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// An error with a non-zero code and an empty message shows the system error.
				if (error == null && !StringUtil.isNullOrEmpty(msg)) {
					MyToast.showToast(context, msg);
					statusUtil.nonetwork();
				} else if (error != null && error.getExceptionCode() == 0) { // 网络问题的处理
					MyToast.showToast(context, "网络异常");
					statusUtil.nonetwork();
				} else if (!StringUtil.isNullOrEmpty(msg)) {// 显示没有数据界面
					statusUtil.nodata(msg);
				} else {
					statusUtil.nodata(R.string.error_sys);
				}
			}
		});
	}
	
	//初始化轮播图的小点点
	private void initDot(int num) {
		// Old dots are cleared because loadData runs on every resume and would otherwise add a
		// second set.
		dot_layout.removeAllViews();
		for(int i=0;i<num;i++){
			ImageView img = new ImageView(this);
			img.setImageResource(R.drawable.dot_viewpager_selector);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = 5;
			lp.rightMargin = 5;
			img.setLayoutParams(lp);
			dot_layout.addView(img);
		}
		//设置首页显示那个点点
		dot_layout.getChildAt(0).setSelected(true);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Data is fetched again on every resume, and both adapters are rebuilt on success.
		loadData();
		maidanPager.startAutoScroll();
	}
	@Override
	protected void onPause() {
		maidanPager.stopAutoScroll();
		super.onPause();
	}
	/**
	 * 点击item进入活动详情
	 */
	@OnItemClick(R.id.maidan_list)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//跳转到详情
		Event data = (Event) view.findViewById(R.id.item_maidan_name).getTag();
		// The Event is read from the tag on the row's name view; a row without one does nothing on
		// click.
		if(data!=null){
			Intent intent = new Intent(MaidanActivity.this, ActivityInfoActivity.class);
			intent.putExtra("action_id", data.getId());
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		// This activity is passed to the banner adapter as its click listener, so v is a banner
		// page carrying its Event on the top name view.
		Event data = (Event) v.findViewById(R.id.item_maidan_top_name).getTag();
		if(data!=null){
			Intent intent = new Intent(MaidanActivity.this, ActivityInfoActivity.class);
			intent.putExtra("action_id", data.getId());
			startActivity(intent);
		}
	}
}
