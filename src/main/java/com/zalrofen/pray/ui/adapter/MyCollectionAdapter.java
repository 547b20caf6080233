/*
 * Lists Favorite entries as a portrait and a text per row, and a portrait tap opens
 * UserInfoActivity for that entry's user. It calls the one-argument base constructor and loads
 * portraits through its own ImageLoaderUtil, which falls back to the default portrait. setDatas
 * and addDatas both refresh the list themselves.
 */
package com.zalrofen.pray.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.Favorite;
import com.zalrofen.pray.ui.activity.UserInfoActivity;
import com.zalrofen.pray.ui.view.CircleImageView;
import com.zalrofen.pray.util.ImageLoaderUtil;
import com.lidroid.xutils.myutils.testutils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionAdapter extends MyBaseAdater implements View.OnClickListener {
	private List<Favorite> datas;
	private Context context;
	private ImageLoaderUtil loaderUtil;

	public MyCollectionAdapter(List<Favorite> datas, Context context) {
		super(datas);
		this.datas = datas;
		this.context = context;
		loaderUtil = new ImageLoaderUtil(context, R.drawable.default_portrait);
	}

	/**
	 * Takes the list as given, even a null or empty one, and refreshes.
	 */
	public void setDatas(List<Favorite> datas) {
		this.datas = datas;
		super.datas = datas;
		notifyDataSetChanged();
	}

	public void addDatas(List<Favorite> datas) {
		if (!ListUtils.isEmpty(datas)) {
			// Creates the list when none is held, so appending still works after setDatas was
			// given null.
			if (this.datas == null) {
				this.datas = new ArrayList<Favorite>();
			}
			this.datas.addAll(datas);
			super.datas = this.datas;
			notifyDataSetChanged();
		}
	}

	class ViewHolder {
		CircleImageView portrait;
		ImageView collect, share;
		TextView content;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder vh = null;
		if (v == null) {
			vh = new ViewHolder();
			v = View.inflate(context, R.layout.item_favorite, null);
			vh.portrait = (CircleImageView) v
					.findViewById(R.id.item_favorite_portrait);
			vh.content = (TextView) v
					.findViewById(R.id.item_favorite_content);
			vh.collect = (ImageView) v
					.findViewById(R.id.item_favorite_collect);
			vh.share = (ImageView) v.findViewById(R.id.item_favorite_forward);
			// The collect and forward icons are hidden on every row; the collect icon is still
			// left selected.
			vh.collect.setSelected(true);
			/** 不需要这两个按钮 */
			vh.collect.setVisibility(View.GONE);
			vh.share.setVisibility(View.GONE);
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		loaderUtil.display(vh.portrait, datas.get(position).getImage_url());
		vh.content.setText(datas.get(position).getContext());
		// The listener is set on every bind and the tag is replaced with the current entry, so a
		// recycled row opens the right user.
		vh.portrait.setOnClickListener(this);
		vh.portrait.setTag(datas.get(position));
		return v;
	}

	@Override
	public void onClick(View v) {
		// Only the portrait id is handled; taps on any other id do nothing.
		Favorite data = (Favorite) v.getTag();
		switch (v.getId()) {
		case R.id.item_favorite_portrait:
			Intent intent = new Intent(context, UserInfoActivity.class);
			intent.putExtra("user_id", data.getUser_id());
			context.startActivity(intent);
			break;
		}
	}
}
