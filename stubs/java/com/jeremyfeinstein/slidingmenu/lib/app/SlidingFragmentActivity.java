// Replacement written for this project: FragmentActivity whose content is wrapped in a SlidingMenu with a menu behind it.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu menu;

	/**
	 * Nothing checks that a menu was set, whereas the library's activity throws
	 * IllegalStateException after onCreate if setBehindContentView was not called.
	 */
	public SlidingMenu getSlidingMenu() {
		if (menu == null) {
			menu = new SlidingMenu(this);
			ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
			FrameLayout content = new FrameLayout(this);
			while (root.getChildCount() > 0) {
				View child = root.getChildAt(0);
				root.removeViewAt(0);
				content.addView(child);
			}
			menu.setContent(content);
			root.addView(menu);
		}
		return menu;
	}

	public void setBehindContentView(int layoutResID) {
		getSlidingMenu().setMenu(getLayoutInflater().inflate(layoutResID, menu, false));
	}

	@Override
	public void setContentView(int layoutResID) {
		if (menu == null)
			super.setContentView(layoutResID);
		else
			menu.setContent(getLayoutInflater().inflate(layoutResID, menu, false));
	}

	@Override
	public void setContentView(View view) {
		if (menu == null)
			super.setContentView(view);
		else
			menu.setContent(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		if (menu == null) {
			super.setContentView(view, params);
		} else {
			view.setLayoutParams(params);
			menu.setContent(view);
		}
	}
}
