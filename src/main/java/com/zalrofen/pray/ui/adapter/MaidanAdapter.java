/*
 * Shows event rows with a rounded top image, a title and a summary, inflating each row once and
 * reusing it through a view holder.
 */
package com.zalrofen.pray.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.Event;
import com.zalrofen.pray.util.ImageLoaderUtil;
import com.lidroid.xutils.myutils.PhoneUtil;

import java.util.List;

/**
 * 我要买单适配器
 * 
 * @see {@link Activity} {@link MyBaseAdater}
 * 
 */
public class MaidanAdapter extends MyBaseAdater {
	private List<Event> datas;
	private Activity context;

	public MaidanAdapter(List<Event> datas, Activity context) {
		// The fourth base argument is the screen width less 11 dp on each side; if the screen is
		// 1080 px and 11 dp converts to 33 px, it is 1080 - 66 = 1014.
		super(datas, context, R.drawable.defaultimg, PhoneUtil.getScreenWidth(context)-PhoneUtil.dpToPx(context, 11.0F)*2);
		this.datas = datas;
		this.context = context;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder vh;
		if (v == null) {
			vh = new ViewHolder();
			v = View.inflate(context, R.layout.item_maidan, null);
			vh.img = (ImageView) v.findViewById(R.id.item_maidan_top_img);
			vh.name = (TextView) v.findViewById(R.id.item_maidan_name);
			vh.content = (TextView) v.findViewById(R.id.item_maidan_content);
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		vh.name.setText(datas.get(position).getTitle());
		ImageLoaderUtil.displayToRounded(vh.img, datas.get(position).getImage_url(),
				R.drawable.defaultimg, 10.0F);
		vh.content.setText(datas.get(position).getHd_jq());
		// The bound event is stored in the title view's tag, so anything holding that view can
		// look up the event the row shows.
		vh.name.setTag(datas.get(position));
		return v;
	}

	class ViewHolder {
		ImageView img;// 图片
		TextView name;// 名称
		TextView content;// 内容
	}
}
