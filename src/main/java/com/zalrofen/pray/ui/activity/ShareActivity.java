/*
 * Shows the software-sharing screen: it reuses the contact-us layout under the shared bar, sets
 * only the bar title, and closes when the bar back button is pressed.
 */
package com.zalrofen.pray.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ShareActivity extends BaseActivity {

	@ViewInject(R.id.bar_title)
	private TextView title;// 标题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(this, R.layout.activity_contact_us, R.layout.bar_default, R.color.bg_main);

		title.setText("软件分享");
	}

	/**
	 * Only the bar back button is wired here.
	 */
	@OnClick({ R.id.bar_back })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_back:
			finish();
			break;

		}
	}

}
