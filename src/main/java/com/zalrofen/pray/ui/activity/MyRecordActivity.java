package com.zalrofen.pray.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 我的记录
 */
public class MyRecordActivity extends BaseActivity {
	@ViewInject(R.id.bar_title)
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(this, R.layout.activity_my_record, R.layout.bar_default,
				R.color.bg_main);
		title.setText("我的记录");
	}

	@OnClick({ R.id.bar_back, R.id.record_user_appointment,
			R.id.record_memorial_registration, R.id.record_please_treat,
			R.id.record_merits })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.record_user_appointment:
			startActivity(new Intent(this, UserAppointmentActivity.class));
			break;
		case R.id.record_memorial_registration:
			startActivity(new Intent(this, MemorialRegistrationActivity.class));
			break;
		case R.id.record_please_treat:
			startActivity(new Intent(this, PleaseTreatActivity.class));
			break;
		case R.id.record_merits:
			startActivity(new Intent(this, MeritsRecordActivity.class));
			break;
		case R.id.bar_back:
			finish();
			break;
		default:
			break;
		}
	}
}
