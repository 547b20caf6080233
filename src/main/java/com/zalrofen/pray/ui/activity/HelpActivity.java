/*
 * Static help page that sets the title text and closes on the back button; all the content comes
 * from the layout.
 */
package com.zalrofen.pray.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/** 软件帮助 **/
public class HelpActivity extends BaseActivity {

	@ViewInject(value = R.id.bar_title)
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(this, R.layout.activity_my_help, R.layout.bar_default,
				R.color.bg_main);
		title.setText("软件帮助");
	}

	/**
	 * The back button is bound through the OnClick annotation, not a listener set in code.
	 */
	@OnClick(value = { R.id.bar_back })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_back:
			finish();
			break;
		default:
			break;
		}
	}
}
