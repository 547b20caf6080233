// Replacement written for this project: wheel adapter whose item views show getItemText(index).
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {

	public static final int NO_RESOURCE = 0;

	private final Context context;
	private final int itemResource;
	private int itemTextResource;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount())
			return null;
		View view = convertView;
		// NO_RESOURCE gives an unstyled TextView here. In the kankan library, NO_RESOURCE gives no
		// view, and its styled TextView comes from TEXT_VIEW_ITEM_RESOURCE.
		if (view == null)
			view = itemResource == NO_RESOURCE ? new TextView(context)
					: LayoutInflater.from(context).inflate(itemResource, parent, false);
		View text = itemTextResource == NO_RESOURCE ? view : view.findViewById(itemTextResource);
		if (text instanceof TextView)
			((TextView) text).setText(getItemText(index));
		return view;
	}
}
