/*
 * Full-screen viewer that pages through images whose addresses arrive in the "imgs" extra,
 * starting at the "position" extra, with a title showing the one-based page and the total. One
 * ImageView per address is built up front and handed to the pager adapter, and a page listener
 * keeps the title in step with the page.
 */
package com.zalrofen.pray.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.ui.adapter.ViewAdapter;
import com.zalrofen.pray.util.ImageLoaderUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.Activity;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ShowImageActivity extends Activity {

	/** 查看图片viewPager */
	@ViewInject(R.id.imgs)
	private ViewPager imgPager;
	/** 图片viewer */
	private List<View> imgs = new ArrayList<View>();
	private ViewAdapter adapter;
	private ImageLoaderUtil imageLoader;// 图片加载工具类
	/** 需要展示的图片 */
	private ArrayList<String> data;
	/** 初始展示的图片位置 */
	private int position;
	/** 标题 */
	@ViewInject(R.id.title)
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, // 取消状态栏
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_showimage);
		// Injection runs after the layout is set, so imgPager and title resolve to views in it.
		ViewUtils.inject(this);// 注解

		data = getIntent().getStringArrayListExtra("imgs");
		position = getIntent().getIntExtra("position", 0);
		// 设置加载图片时的默认图像
		imageLoader = new ImageLoaderUtil(this, R.drawable.defaultimg);

		initView(data);// 初始化数据
		adapter = new ViewAdapter(this, imgs);
		imgPager.setAdapter(adapter);
		imgPager.setCurrentItem(position);
		// Example: position 0 with 5 images shows "1/5".
		title.setText((position + 1) + "/" + data.size());

		imgPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				title.setText((arg0 + 1) + "/" + data.size());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * Views are added in list order, so pager index i shows data.get(i); loading is left to
	 * ImageLoaderUtil, which has the default image as placeholder.
	 */
	private void initView(List<String> data) {
		for (int i = 0; i < data.size(); i++) {
			ImageView imgView = new ImageView(this);
			imageLoader.display(imgView, data.get(i));
			imgs.add(imgView);
		}
	}

}
