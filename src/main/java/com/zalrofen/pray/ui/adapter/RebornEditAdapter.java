/*
 * Lists BecomeAttachedTo records by name and marks the row at selectedIndex as selected. Tapping a
 * row's desc label opens BecomeAttachedToInfoActivity with that record serialized under
 * "BecomeAttachedTo". The click handler reads the record from the desc view's tag, which every
 * bind resets, so recycled rows open the record they currently show.
 */
package com.zalrofen.pray.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.BecomeAttachedTo;
import com.zalrofen.pray.ui.activity.BecomeAttachedToInfoActivity;

import java.util.List;

/**
 *
 * @Description:附体
 */
public class RebornEditAdapter extends MyBaseAdater {

	private List<BecomeAttachedTo.Record> datas;
	private Context context;

	/**
	 * Defaults to 0, so the first row is selected until setSelectedIndex is called; setting it
	 * does not redraw the list by itself.
	 */
	private int selectedIndex;

	public RebornEditAdapter(List<BecomeAttachedTo.Record> datas, Context context) {
		super(datas);
		this.datas = datas;
		this.context = context;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder vh = null;
		if (v == null) {
			vh = new ViewHolder();
			v = View.inflate(context, R.layout.item_rebornedit, null);
			vh.name = (TextView) v.findViewById(R.id.bat_name);
			vh.desc = (TextView) v.findViewById(R.id.bat_desc);

			vh.desc.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					BecomeAttachedTo.Record bat = (BecomeAttachedTo.Record) v.getTag();
					Intent intent = new Intent(context,
							BecomeAttachedToInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("BecomeAttachedTo", bat);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});

			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		BecomeAttachedTo.Record data = datas.get(position);
		vh.name.setText(data.getJy_name());
		vh.desc.setTag(data);
		// Both branches are needed because a recycled row that was selected must be cleared when
		// it is bound to another position.
		if(selectedIndex==position){
			vh.name.setSelected(true);
		}else{
			vh.name.setSelected(false);
		}
		return v;
	}

	class ViewHolder {
		TextView name;
		TextView desc;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}
}
