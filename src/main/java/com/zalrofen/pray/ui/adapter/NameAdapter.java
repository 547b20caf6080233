/*
 * Lists contacts by name in rows built in code, reusing a recycled row when one is given. It keeps
 * its own typed reference to the list in step with the base class's.
 */
package com.zalrofen.pray.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.Contact;

import java.util.List;

/**
 * 常用联系人下拉列表
 */
public class NameAdapter extends MyBaseAdater {
	/**
	 * Hides the base field; setDatas updates both, so getCount and getView see the same list.
	 */
	private List<Contact> datas;
	private Context context;

	public NameAdapter(Context context, List<Contact> datas) {
		super(datas);
		this.datas = datas;
		this.context = context;
	}

	public void setDatas(List<Contact> datas) {
		this.datas = datas;
		super.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		TextView name = (TextView) v;
		if (name == null) {
			// Converts 10 dp of padding to pixels, for example 20 px at density 2.
			int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
			name = new TextView(context);
			name.setId(R.id.item_name);
			name.setPadding(pad, pad, pad, pad);
			name.setTextSize(16);
			name.setTextColor(Color.BLACK);
			name.setBackgroundColor(Color.WHITE);
		}
		// NameEditText reads the chosen contact from this tag.
		Contact contact = datas.get(position);
		name.setText(contact.getLx_name());
		name.setTag(contact);
		return name;
	}
}
