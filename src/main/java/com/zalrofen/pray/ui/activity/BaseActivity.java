/*
 * Base screen that drops the window title, keeps itself in context for subclasses, and builds each
 * page as a vertical bar-plus-content layout before injecting annotated views. Subclasses call
 * super.onCreate first and then one of the setContentView overloads, because ViewInject fields
 * stay unset until that call.
 */
package com.zalrofen.pray.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.myutils.LoadStatusUtil;

/**
 * 页面基类：标题栏 + 内容
 */
public class BaseActivity extends FragmentActivity {
	protected Activity context;
	protected LoadStatusUtil loadUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title comes from the bar layout, so the window has none of its own.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		context = this;
	}

	public void setContentView(Activity activity, int layoutRes, int barLayoutRes) {
		// A background of 0 means no resource, so the root keeps its default background.
		setContentView(activity, layoutRes, barLayoutRes, 0);
	}

	/**
	 * Puts the bar on top and the content below it, filling the rest, then injects the views of both.
	 */
	public void setContentView(Activity activity, int layoutRes, int barLayoutRes, int bgColorRes) {
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		if (bgColorRes != 0) {
			root.setBackgroundResource(bgColorRes);
		}
		activity.getLayoutInflater().inflate(barLayoutRes, root, true);
		// The content is inflated against root to get the right layout params but is not attached,
		// so it can be added below with the weighted params instead.
		View content = activity.getLayoutInflater().inflate(layoutRes, root, false);
		root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		activity.setContentView(root);
		ViewUtils.inject(activity);
	}
}
