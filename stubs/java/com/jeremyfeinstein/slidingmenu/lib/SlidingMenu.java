// Replacement written for this project: a menu behind the content; showing it slides the content aside on the mode's side.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_MARGIN = 0;

	private final FrameLayout behind, above;
	private final int margin, slop;
	private int mode = LEFT, behindOffset, touchModeAbove = TOUCHMODE_MARGIN, shadowWidth;
	private float fadeDegree, downX;
	private boolean menuShowing;
	private Drawable shadow;

	public SlidingMenu(Context context) {
		super(context);
		margin = (int) (48 * getResources().getDisplayMetrics().density);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		apply();
	}

	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view);
	}

	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view);
	}

	public int getMode() {
		return mode;
	}

	/**
	 * Any int is stored here, whereas the SlidingMenu library throws IllegalStateException for a
	 * mode other than LEFT, RIGHT or LEFT_RIGHT; it also offers LEFT_RIGHT, which this class
	 * lacks.
	 */
	public void setMode(int mode) {
		this.mode = mode;
		apply();
	}

	public void setBehindOffset(int offset) {
		behindOffset = offset;
		apply();
	}

	/** the menu is shown at once, fully open, so there is no slide to fade over */
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
		invalidate();
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	/**
	 * Only TOUCHMODE_MARGIN allows the edge swipe here and any other value turns swiping off,
	 * whereas the library's TOUCHMODE_FULLSCREEN lets a swipe start anywhere on the content.
	 */
	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	/**
	 * The content jumps to its open position at once, with no animation, whereas the library's
	 * showMenu() scrolls it there smoothly.
	 */
	public void showMenu() {
		menuShowing = true;
		apply();
	}

	public void showContent() {
		menuShowing = false;
		apply();
	}

	public void toggle() {
		if (menuShowing)
			showContent();
		else
			showMenu();
	}

	private void apply() {
		LayoutParams lp = (LayoutParams) behind.getLayoutParams();
		lp.leftMargin = mode == RIGHT ? behindOffset : 0;
		lp.rightMargin = mode == RIGHT ? 0 : behindOffset;
		behind.setLayoutParams(lp);
		behind.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
		slide();
	}

	private void slide() {
		float shift = menuShowing ? Math.max(0, getWidth() - behindOffset) : 0;
		above.setTranslationX(mode == RIGHT ? -shift : shift);
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		slide();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadow != null && menuShowing) {
			int edge = (int) (mode == RIGHT ? above.getRight() + above.getTranslationX() : above.getLeft() + above.getTranslationX());
			shadow.setBounds(mode == RIGHT ? edge : edge - shadowWidth, 0, mode == RIGHT ? edge + shadowWidth : edge, getHeight());
			shadow.draw(canvas);
		}
	}

	private boolean fromEdge() {
		return touchModeAbove == TOUCHMODE_MARGIN && (mode == RIGHT ? downX >= getWidth() - margin : downX <= margin);
	}

	/** a touch on the content strip closes the menu; a swipe from the mode's edge opens it */
	private boolean track(MotionEvent ev) {
		float x = ev.getX();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			if (menuShowing && (mode == RIGHT ? x <= behindOffset : x >= getWidth() - behindOffset)) {
				showContent();
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!menuShowing && fromEdge() && (mode == RIGHT ? downX - x : x - downX) > slop) {
				showMenu();
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return track(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return track(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN && fromEdge();
	}
}
