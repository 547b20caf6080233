package com.zalrofen.pray.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.ui.adapter.MeritsRecordAdapter;
import com.lidroid.xutils.myutils.LoadStatusUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 功德记录
 */
public class MeritsRecordActivity extends BaseActivity {
	@ViewInject(R.id.list_merits)
	private ListView meritsList;
	@ViewInject(R.id.bar_title)
	private TextView title;
	
	private LoadStatusUtil loadStatus;
	
	private MeritsRecordAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(this, R.layout.activity_merits_record, R.layout.bar_default, R.color.bg_main);
		title.setText("功德记录");
		// Created before initData, which uses it on both branches.
		loadStatus = new LoadStatusUtil(this, meritsList);
		initData();
	}
	
	private void initData() {
		// 暂无数据来源
		List<Object> datas = null;
		// Null and an empty list both show the no-data state; an adapter is only set when there is
		// at least one item.
		if (datas != null && datas.size()>0) {
			adapter = new MeritsRecordAdapter(datas, MeritsRecordActivity.this);
			meritsList.setAdapter(adapter);
			loadStatus.hidde();
		}else{
			loadStatus.nodata();
		}
	}

	@OnClick(R.id.bar_back)
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.bar_back:
			this.finish();
			break;
		}
	}
}
