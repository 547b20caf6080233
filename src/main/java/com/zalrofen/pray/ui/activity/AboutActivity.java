/*
 * Shows a fixed about screen. onCreate builds it from the about layout under the default bar and
 * sets the title text, and onClick handles only the bar's back button, which finishes the
 * activity.
 */
package com.zalrofen.pray.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class AboutActivity extends BaseActivity {

	@ViewInject(R.id.bar_title)
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(this, R.layout.activity_about, R.layout.bar_default, R.color.bg_main);
		title.setText("关于我们");

	}
	
	

	@OnClick({ R.id.bar_back })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bar_back:
			finish();
			break;
		}
	}

}
