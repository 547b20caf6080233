/*
 * Shows message categories in a grid and opens the message screen for the tapped category. The
 * host activity is kept in onAttach. The grid is filled in onViewCreated, after the base inflater
 * has injected it. A click passes the chosen category to MessageActivity as the "message_type"
 * extra.
 */
package com.zalrofen.pray.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.MsgClassify;
import com.zalrofen.pray.ui.activity.MessageActivity;
import com.zalrofen.pray.ui.adapter.MsgClassifyAdapter;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.List;

/**
 * 消息分类的Fragment
 * 
 * 
 */
public class FragmentMsgClassify extends BaseFragment {

	/** 分类的GridView */
	@ViewInject(R.id.msg_classify_list)
	private GridView classifyList;
	private Activity context;
	private MsgClassifyAdapter adapter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Uses the BaseFragment helper so classifyList is injected before onViewCreated reads it.
		return onCreateView(inflater, R.layout.fragment_msg_classify);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		List<MsgClassify> datas = MsgClassify.getMsgClassifys();
		// 移除第一个分类
		datas.remove(0);
		adapter = new MsgClassifyAdapter(datas, context);
		classifyList.setHorizontalSpacing(40);
		classifyList.setVerticalSpacing(20);
		classifyList.setPadding(40, 40, 40, 40);
		classifyList.setAdapter(adapter);
		// Uses the adapter's own BitmapUtils, so its image loads pause during a fling but keep
		// running during a touch scroll.
		classifyList.setOnScrollListener(new PauseOnScrollListener(adapter.getImageUtil().getBitmapUtils(), false, true, null));
	}

	@OnItemClick(R.id.msg_classify_list)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the adapter's list, which already lacks the first category. Passing
		// MsgClassify to putExtra requires it to be Serializable or Parcelable.
		context.startActivity(new Intent(context, MessageActivity.class).putExtra("message_type", (MsgClassify) adapter.getItem(position)));
	}

}
