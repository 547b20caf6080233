/*
 * Fetches one MoreFczsList for the "sm_id" extra and shows its records through MienShowAdapter,
 * with the bar's back button closing the screen.
 */
package com.zalrofen.pray.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.MoreFczsList;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.ui.adapter.MienShowAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.LoadStatusUtil;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.myutils.testutils.ListUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * @ClassName: MienShowActivity
 * @Description: 风采展示界面
 */
public class MienShowActivity extends BaseActivity {
	@ViewInject(R.id.bar_title)
	private TextView title;
	@ViewInject(R.id.mienshowlist)
	private ListView list;

	private LoadStatusUtil loadStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(this, R.layout.activity_mienshow, R.layout.bar_default,
				R.color.bg_main);
		title.setText("风采展示");
		// The loading state covers the list until the single request in initData answers.
		loadStatus = new LoadStatusUtil(context, list);
		loadStatus.loading();
		initData();
	}

	private void initData() {
		InfoSource.getInstance(context).getMoreFczsList(
				this.getIntent().getStringExtra("sm_id"),
				new RequestListener<MoreFczsList>() {
					@Override
					public void onSuccess(MoreFczsList result) {
						// A non-empty record list replaces the loading state; otherwise the
						// server's msg_cfg text is shown if present, and the generic no-data state
						// if not.
						if (result != null
								&& !ListUtils.isEmpty(result.getRecord())) {
							loadStatus.hidde();
							// The adapter is created only once data arrives, so the list has none
							// while loading.
							list.setAdapter(new MienShowAdapter(result
									.getRecord(), context));
						} else if (result != null
								&& !StringUtil.isNullOrEmpty(result
										.getMsg_cfg())) {
							loadStatus.nodata(result.getMsg_cfg());
						} else {
							loadStatus.nodata();
						}
					}

					@Override
					public void onFailure(HttpException ex, String msg) {
						// Any failure, network or server, shows the same error_sys text and no
						// toast.
						loadStatus.nodata(R.string.error_sys);
					}
				});
	}

	@OnClick({ R.id.bar_back })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_back:
			finish();
			break;

		default:
			break;
		}
	}
}
