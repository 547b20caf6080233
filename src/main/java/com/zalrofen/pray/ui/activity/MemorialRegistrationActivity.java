package com.zalrofen.pray.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.ui.adapter.FragmentViewPagerAdapter;
import com.zalrofen.pray.ui.fragment.MemorialHistoryFragment;
import com.zalrofen.pray.ui.fragment.MemorialRegistrationFragment;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 牌位登记
 */
public class MemorialRegistrationActivity extends BaseActivity {
	@ViewInject(R.id.registration_viewpager)
	private ViewPager viewpager;
	@ViewInject(R.id.registration_registration)
	private TextView registration;
	@ViewInject(R.id.registration_history)
	private TextView history;
	@ViewInject(R.id.bar_title)
	private TextView title;

	private MemorialHistoryFragment historyFragment;
	private MemorialRegistrationFragment registrationFragment;

	private TextView selectedView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(this, R.layout.activity_memoria_registration, R.layout.bar_default, R.color.bg_main);
		title.setText("牌位登记");
		initData();
	}
	
	private void initData() {
		registrationFragment = new MemorialRegistrationFragment();
		historyFragment = new MemorialHistoryFragment();
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		// The list order fixes the page indexes used below: 0 is registration and 1 is history.
		fragmentList.add(registrationFragment);
		fragmentList.add(historyFragment);
		new FragmentViewPagerAdapter(getSupportFragmentManager() , viewpager , fragmentList);
		//设置切换监听事件
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Every position other than 0 highlights the history tab.
				if(position==0){
					setSeselectedView(registration);
				}else{
					setSeselectedView(history);
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		//初始化首页
		viewpager.setCurrentItem(0);
		// The tab is highlighted here directly, because setting the pager to the page it is
		// already on does not fire onPageSelected.
		setSeselectedView(registration);
	}

	@OnClick({R.id.registration_registration,R.id.registration_history,R.id.bar_back})
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.registration_registration:
			viewpager.setCurrentItem(0);
			break;
		case R.id.registration_history:
			viewpager.setCurrentItem(1);
			break;
		case R.id.bar_back:
			this.finish();
			break;
		}
	}
	
	/**
	 * 更换标题的背景色和文字颜色
	 */
	private void setSeselectedView(TextView view) {
		// The previous tab is reset to a white background with black text before the new one gets
		// orange with white text. view must not be null.
		if(selectedView!=null){
			selectedView.setSelected(false);
			selectedView.setBackgroundColor(Color.parseColor("#FFFFFF"));
			selectedView.setTextColor(getResources().getColor(android.R.color.black));
			selectedView = null;
		}
		selectedView = view;
		selectedView.setSelected(true);
		selectedView.setBackgroundColor(Color.parseColor("#FFBA60"));
		selectedView.setTextColor(getResources().getColor(android.R.color.white));
	}
}
