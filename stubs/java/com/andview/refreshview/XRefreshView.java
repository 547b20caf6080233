// Replacement written for this project: pull-down refresh / pull-up load container around one list view.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class XRefreshView extends LinearLayout {

	public interface XRefreshViewListener {
		void onRefresh();

		void onLoadMore();

		void onRelease(float direction);
	}

	private XRefreshViewListener listener;
	private boolean pullRefreshEnable = true, pullLoadEnable, refreshing, loading, pulling, loadAsked;
	private int headerVisibility = VISIBLE;
	private final TextView header;
	private final float pullDistance;
	private float downY;

	public XRefreshView(Context context) {
		this(context, null);
	}

	public XRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		float density = getResources().getDisplayMetrics().density;
		pullDistance = 50 * density;
		// The header is a plain TextView with fixed texts, where XRefreshView shows its own header
		// view with a progress indicator.
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, (int) (10 * density), 0, (int) (10 * density));
		header.setVisibility(GONE);
		// the list given in XML is added after this header
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setXRefreshViewListener(XRefreshViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
	}

	public void setHeaderTxtLayoutVisible(int visibility) {
		headerVisibility = visibility;
		if (refreshing)
			header.setVisibility(visibility);
	}

	public void stopRefresh() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	/**
	 * This only clears the flag, so no load-more footer is ever shown or hidden, unlike
	 * XRefreshView, which has one.
	 */
	public void stopLoadMore() {
		loading = false;
	}

	private View list() {
		return getChildCount() > 1 ? getChildAt(1) : null;
	}

	private void showHeader(String text) {
		header.setText(text);
		header.setVisibility(headerVisibility);
	}

	private boolean atLastItem(View list) {
		if (list instanceof AbsListView) {
			AbsListView l = (AbsListView) list;
			return l.getCount() > 0 && l.getLastVisiblePosition() == l.getCount() - 1;
		}
		return list != null && !list.canScrollVertically(1);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		View list = list();
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			loadAsked = false;
			pulling = pullRefreshEnable && !refreshing && listener != null && list != null
					&& !(list instanceof AbsListView ? ((AbsListView) list).canScrollList(-1) : list.canScrollVertically(-1));
		}
		boolean handled = super.dispatchTouchEvent(ev);
		float dy = ev.getY() - downY;
		if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
			if (pulling && action == MotionEvent.ACTION_MOVE && dy > pullDistance) {
				showHeader("下拉刷新");
			} else if (pulling && action == MotionEvent.ACTION_UP && dy > pullDistance) {
				pulling = false;
				refreshing = true;
				showHeader("正在刷新");
				listener.onRelease(dy);
				listener.onRefresh();
			} else if (dy < 0 && pullLoadEnable && !loading && !loadAsked && listener != null && atLastItem(list)) {
				loading = true;
				loadAsked = true;
				listener.onLoadMore();
			}
		}
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !refreshing) {
			pulling = false;
			header.setVisibility(GONE);
		}
		return handled;
	}
}
