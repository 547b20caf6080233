/*
 * Lets the user drag a row sideways to scroll its last child, the right-hand part, into view,
 * while vertical drags still scroll the list. On every down, dispatchTouchEvent records the
 * pressed row and its scroll and closes any other row left open. isSwipe decides on the first
 * clear horizontal move, after which onTouchEvent scrolls the row and settles it open or shut on
 * release. At most one row stays open, tracked in shownView.
 */
package com.zalrofen.pray.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * 左滑显示右侧按钮的列表：行的最后一个子View是右侧按钮区，平时位于行宽之外，左滑时滚入
 */
public class SwipeListView extends ListView {
	private int touchSlop;
	private float downX, downY;
	/**
	 * Row scroll at the moment the finger went down, so a swipe on an open row starts from its
	 * open position.
	 */
	private int startScroll;
	private View touchView;// 按下的行
	private View shownView;// 已显示右侧的行
	private boolean swiping;

	public SwipeListView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			int position = pointToPosition((int) downX, (int) downY);
			// pointToPosition gives an adapter position; subtracting the first visible position
			// turns it into a child index.
			touchView = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			startScroll = touchView == null ? 0 : touchView.getScrollX();
			if (shownView != null && shownView != touchView) {
				hiddenRight(shownView);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Once swiping, the list takes the events away from the row's own children.
		return isSwipe(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isSwipe(ev)) {
			return super.onTouchEvent(ev);
		}
		int right = rightWidth(touchView);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Dragging left raises the scroll. From startScroll 0, a move from x 300 to 220 gives
			// 80, which is then clamped to the range 0 to right.
			int x = startScroll + (int) (downX - ev.getX());
			touchView.scrollTo(Math.max(0, Math.min(right, x)), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Past half way the right part stays shown, otherwise the row goes back.
			if (touchView.getScrollX() > right / 2) {
				touchView.scrollTo(right, 0);
				shownView = touchView;
			} else {
				hiddenRight(touchView);
			}
			swiping = false;
			break;
		}
		return true;
	}

	private boolean isSwipe(MotionEvent ev) {
		if (!swiping && touchView != null && ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY) && rightWidth(touchView) > 0) {
				swiping = true;
				// The list drops its own tap, long press and scroll of this gesture.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
		}
		return swiping;
	}

	private int rightWidth(View row) {
		// A row that is not a ViewGroup, or that has one child or none, cannot be swiped.
		if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
			ViewGroup group = (ViewGroup) row;
			return group.getChildAt(group.getChildCount() - 1).getWidth();
		}
		return 0;
	}

	/**
	 * 隐藏右侧按钮（同时只会有一行显示着右侧）
	 */
	public void hiddenRight(View view) {
		if (view != null) {
			view.scrollTo(0, 0);
		}
		if (shownView != null) {
			shownView.scrollTo(0, 0);
			shownView = null;
		}
	}
}
