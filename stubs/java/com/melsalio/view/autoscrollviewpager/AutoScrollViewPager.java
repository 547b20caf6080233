// Replacement written for this project: ViewPager that moves on to the next page every interval, wrapping at the end.
package com.melsalio.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class AutoScrollViewPager extends ViewPager {

	private long interval = 1500;
	private double durationFactor = 1;
	private boolean autoScroll, stepping;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				int page = getCurrentItem() + 1;
				stepping = true;
				setCurrentItem(page >= adapter.getCount() ? 0 : page, true);
				stepping = false;
			}
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			// automatic page moves last durationFactor times the usual slide
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(this, new Scroller(context) {
				@Override
				public void startScroll(int startX, int startY, int dx, int dy, int duration) {
					super.startScroll(startX, startY, dx, dy, stepping ? (int) (duration * durationFactor) : duration);
				}
			});
		} catch (Exception e) {
			// the usual slide then
		}
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setAutoScrollDurationFactor(double factor) {
		durationFactor = factor;
	}

	public void startAutoScroll() {
		autoScroll = true;
		handler.removeCallbacks(next);
		handler.postDelayed(next, interval);
	}

	public void stopAutoScroll() {
		autoScroll = false;
		handler.removeCallbacks(next);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// no automatic move while a finger is on the pager
		int action = ev.getActionMasked();
		if (autoScroll && action == MotionEvent.ACTION_DOWN)
			handler.removeCallbacks(next);
		else if (autoScroll && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL))
			startAutoScroll();
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoScroll)
			startAutoScroll();
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
