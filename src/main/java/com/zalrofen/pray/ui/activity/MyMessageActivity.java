package com.zalrofen.pray.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.BasicNum;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.ui.adapter.FragmentViewPagerAdapter;
import com.zalrofen.pray.ui.fragment.MyMessageCommentFragment;
import com.zalrofen.pray.ui.fragment.MyMessagePrivateLetterFragment;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.testutils.PreferencesUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息
 */
public class MyMessageActivity extends BaseActivity {

	@ViewInject(R.id.bar_title)
	private TextView title;
	@ViewInject(R.id.mymessage_privateLetter)
	private RelativeLayout privateLetter;
	@ViewInject(R.id.mymessage_privateLetter_name)
	private TextView privateLetterName;
	@ViewInject(R.id.mymessage_privateLetter_num)
	private TextView privateLetterNum;
	@ViewInject(R.id.mymessage_comment)
	private RelativeLayout comment;
	@ViewInject(R.id.mymessage_comment_name)
	private TextView commentName;
	@ViewInject(R.id.mymessage_comment_num)
	private TextView commentNum;
	@ViewInject(R.id.mymessage_viewpager)
	private ViewPager viewpager;
	private MyMessagePrivateLetterFragment privateLetterFragment;
	private MyMessageCommentFragment commentFragment;
	private RelativeLayout selectedView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(this, R.layout.activity_mymessage, R.layout.bar_default,
				R.color.bg_main);
		title.setText("我的信息");
		initData();
	}

	private void initData() {
		privateLetterFragment = new MyMessagePrivateLetterFragment();
		commentFragment = new MyMessageCommentFragment();
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(privateLetterFragment);
		fragments.add(commentFragment);
		new FragmentViewPagerAdapter(getSupportFragmentManager(),
				viewpager, fragments);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					setSeselectedView(privateLetter);
				} else {
					setSeselectedView(comment);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		viewpager.setCurrentItem(0);
		setSeselectedView(privateLetter);
	}

	@OnClick({ R.id.bar_back, R.id.mymessage_privateLetter,
			R.id.mymessage_comment })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mymessage_privateLetter:
			viewpager.setCurrentItem(0);
			break;
		case R.id.mymessage_comment:
			viewpager.setCurrentItem(1);
			break;
		case R.id.bar_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		if (PreferencesUtils.getInt(this, "sxwd") > 0) {
			privateLetterNum.setText(PreferencesUtils.getInt(this, "sxwd") + "");
			privateLetterNum.setVisibility(View.VISIBLE);
		} else {
			privateLetterNum.setVisibility(View.INVISIBLE);
		}
		if (PreferencesUtils.getInt(this, "plwd") > 0) {
			commentNum.setText(PreferencesUtils.getInt(this, "plwd") + "");
			commentNum.setVisibility(View.VISIBLE);
		} else {
			commentNum.setVisibility(View.INVISIBLE);
		}
		InfoSource.getInstance(context).basicNum(new RequestListener<BasicNum>() {
					@Override
					public void onSuccess(BasicNum data) {
						if (PreferencesUtils.getInt(context, "sxwd") > 0) {
							privateLetterNum.setText(PreferencesUtils.getInt(
									context, "sxwd")
									+ "");
							privateLetterNum.setVisibility(View.VISIBLE);
						} else {
							privateLetterNum.setVisibility(View.INVISIBLE);
						}
						if (PreferencesUtils.getInt(context, "plwd") > 0) {
							commentNum.setText(PreferencesUtils.getInt(
									context, "plwd")
									+ "");
							commentNum.setVisibility(View.VISIBLE);
						} else {
							commentNum.setVisibility(View.INVISIBLE);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
		super.onResume();
	}

	private void setSeselectedView(RelativeLayout v) {
		if (selectedView != null) {
			selectedView.setSelected(false);
            selectedView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            if(selectedView == privateLetter){
                privateLetterName.setTextColor(getResources().getColor(android.R.color.black));
                commentName.setTextColor(getResources().getColor(android.R.color.white));
            }else{
                privateLetterName.setTextColor(getResources().getColor(android.R.color.white));
                commentName.setTextColor(getResources().getColor(android.R.color.black));
            }
			selectedView = null;
		}
		selectedView = v;
		selectedView.setSelected(true);
        selectedView.setBackgroundColor(Color.parseColor("#FFBA60"));
	}
}
