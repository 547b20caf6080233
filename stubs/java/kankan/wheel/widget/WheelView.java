// Replacement written for this project: picker drawing the adapter's items around the current one; turned by dragging.
package kankan.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends View {

	private WheelViewAdapter adapter;
	private int visibleItems = 5, currentItem, itemHeight;
	/** pixels the items are dragged up from their rest place */
	private float offset, lastY;
	private Drawable foreground;
	private GradientDrawable topShadow, bottomShadow;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<View> rows = new ArrayList<View>();
	/** only lends its layout params to inflated item views */
	private final FrameLayout itemParent = new FrameLayout(getContext());
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			reset();
		}
	};

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (adapter != null)
			adapter.unregisterDataSetObserver(observer);
		adapter = viewAdapter;
		rows.clear();
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		reset();
	}

	private void reset() {
		itemHeight = 0;
		int count = count();
		if (count > 0 && currentItem >= count)
			currentItem = count - 1;
		requestLayout();
		invalidate();
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// With no adapter any non-negative index is taken and the listeners are told; the
		// library's WheelView ignores setCurrentItem until its adapter has items.
		if (index < 0 || adapter != null && index >= count() || index == currentItem)
			return;
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners))
			listener.onChanged(this, old, index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void setWheelBackground(int resource) {
		setBackgroundResource(resource);
	}

	public void setWheelForeground(int resource) {
		foreground = getResources().getDrawable(resource);
		invalidate();
	}

	public void setShadowColor(int start, int middle, int end) {
		int[] colors = { start, middle, end };
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
		invalidate();
	}

	/** the view of item index, reusing the view of drawing slot row */
	private View row(int row, int index) {
		while (rows.size() <= row)
			rows.add(null);
		View view = adapter.getItem(index, rows.get(row), itemParent);
		// item views are drawn without being added; they still need layout params
		if (view != null && view.getLayoutParams() == null)
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		rows.set(row, view);
		return view;
	}

	private int itemHeight() {
		if (itemHeight == 0) {
			View view = count() > 0 ? row(0, 0) : null;
			if (view != null) {
				int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				view.measure(unspecified, ViewGroup.getChildMeasureSpec(unspecified, 0, view.getLayoutParams().height));
				itemHeight = view.getMeasuredHeight();
			}
			if (itemHeight <= 0)
				itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
		}
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = itemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		int width = count() > 0 ? row(0, 0).getMeasuredWidth() : 0;
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int h = itemHeight(), w = getWidth(), mid = getHeight() / 2;
		if (foreground != null) {
			foreground.setBounds(0, mid - h / 2, w, mid + h / 2);
			foreground.draw(canvas);
		}
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= count())
				continue;
			View view = row(i + half, index);
			if (view == null)
				continue;
			view.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			view.layout(0, 0, w, h);
			canvas.save();
			canvas.translate(0, mid - h / 2 + i * h - offset);
			// the current item is drawn in full, the others faded
			canvas.saveLayerAlpha(0, 0, w, h, i == 0 ? 255 : 110);
			view.draw(canvas);
			canvas.restore();
			canvas.restore();
		}
		if (topShadow != null) {
			topShadow.setBounds(0, 0, w, mid - h / 2);
			topShadow.draw(canvas);
			bottomShadow.setBounds(0, mid + h / 2, w, getHeight());
			bottomShadow.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || count() == 0)
			return false;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			int h = itemHeight();
			offset += lastY - event.getY();
			lastY = event.getY();
			// the item under the centre becomes current
			int target = Math.max(0, Math.min(count() - 1, currentItem + Math.round(offset / h)));
			offset -= (target - currentItem) * h;
			offset = Math.max(-h / 2f, Math.min(h / 2f, offset));
			setCurrentItem(target);
			break;
		// Lifting the finger drops the leftover drag offset at once, with no fling; the library's
		// wheel flings and then glides to the nearest item.
		default:
			offset = 0;
			break;
		}
		invalidate();
		return true;
	}
}
