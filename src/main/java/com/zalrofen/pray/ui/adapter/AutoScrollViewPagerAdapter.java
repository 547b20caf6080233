/*
 * Looping banner pager adapter for Summary items: each page shows the item's image, with
 * defaultimg as the fallback, and its title. Pager positions are mapped to list indexes through
 * the inherited getPosition. Every page shares the single click listener passed in, which can
 * reach the item through the title view's tag.
 */
package com.zalrofen.pray.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.Summary;
import com.zalrofen.pray.util.ImageLoaderUtil;
import com.melsalio.view.adapter.ScrollViewPageAdapter;

import java.util.List;

public class AutoScrollViewPagerAdapter extends ScrollViewPageAdapter{
	
	private Context context;
	private List<? extends Summary> datas;
	private ImageLoaderUtil imageUtil;
	private OnClickListener listener;
	
	public AutoScrollViewPagerAdapter(List<? extends Summary> datas, Context context,OnClickListener listener) {
		super(datas);
		this.datas=datas;
		this.context=context;
		imageUtil=new ImageLoaderUtil(context,R.drawable.defaultimg);
		this.listener=listener;
		setInfiniteLoop(true);
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {
		// Converts the pager position to a list index before any datas access below.
		position = getPosition(position);
		ViewHolder vh;
		if(view==null){
			vh=new ViewHolder();
			view=View.inflate(context, R.layout.item_maidan_top, null);
			view.setId(123);
			vh.img=(ImageView)view.findViewById(R.id.item_maidan_top_img);
			vh.name=(TextView)view.findViewById(R.id.item_maidan_top_name);
			// The same listener instance serves every page; the page's identity travels in the
			// title view's tag, not in the listener.
			view.setOnClickListener(listener);
			view.setTag(vh);
		}else{
			vh=(ViewHolder) view.getTag();
		}
		imageUtil.display(vh.img, datas.get(position).getImage_url());
		vh.name.setText(datas.get(position).getTitle());
		// The Summary itself rides on the title view's tag for the click listener to retrieve.
		vh.name.setTag(datas.get(position));
		return view;
	}

	class ViewHolder{
		ImageView img;
		TextView name;
	}	

}
