/*
 * Lays out MsgClassify entries as square grid cells, each a round drawable icon with a name; the
 * cell size is computed once from the screen width and applied when a cell is inflated.
 */
package com.zalrofen.pray.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.MsgClassify;
import com.zalrofen.pray.ui.view.CircleImageView;
import com.lidroid.xutils.myutils.PhoneUtil;

import java.util.List;

public class MsgClassifyAdapter extends MyBaseAdater {
	private List<MsgClassify> datas;
	private Context context;
	private int itemW;

	public MsgClassifyAdapter(List<MsgClassify> datas, Context context) {
		super(datas, context, R.drawable.defaultimg);
		this.datas = datas;
		this.context = context;
		// item width
		itemW = (PhoneUtil.getScreenWidth(context) - 160) / 3;
	}

	class ViewHolder {
		CircleImageView img;
		TextView name;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder vh = null;
		if (v == null) {
			vh = new ViewHolder();
			v = View.inflate(context, R.layout.item_msg_classify, null);
			vh.img = (CircleImageView) v.findViewById(R.id.item_msg_classify_img);
			vh.name = (TextView) v.findViewById(R.id.item_msg_classify_name);
			// The square size is set only when a cell is inflated; recycled cells keep it.
			v.setLayoutParams(new AbsListView.LayoutParams(itemW, itemW));
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		// getImg is a drawable resource id, not a URL; the entry goes on the icon's tag.
		vh.img.setImageResource(datas.get(position).getImg());
		vh.name.setText(datas.get(position).getName());
		vh.img.setTag(datas.get(position));
		return v;
	}

}
