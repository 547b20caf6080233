/*
 * Lets the user prove ownership of a phone number before changing the password: it requests an SMS
 * code, runs a 60-second resend cooldown and checks the code the user types. The cooldown start
 * time lives in SharedPreferences, so initSend (run on every resume) and the MyCountDown
 * background loop both rebuild the timer from it. The countdown runs while isCountDown is true,
 * and onPause sets it to false. A correct code for the same number that received it opens
 * UpdatePwdActivity.
 */
package com.zalrofen.pray.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.PhoneCode;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class UpdatePwdCodeActivity extends BaseActivity {

	/**
	 * Assigned in initSend from onResume, which runs before any click can reach onClick, so the
	 * send branch can read it.
	 */
	private SharedPreferences sp;
	/**
	 * Shared with MyCountDown's background loop; clearing it in onPause ends the loop within about
	 * a second.
	 */
	private boolean isCountDown;
	@ViewInject(R.id.bar_title)
	private TextView title;
	@ViewInject(R.id.updatepassword_send)
	private TextView send;
	@ViewInject(R.id.updatepassword_phone)
	private EditText phone;
	@ViewInject(R.id.updatepassword_verification)
	private EditText code;
	
	/**
	 * Starts empty, and submit accepts only 4–6 characters, so no input can match before a code
	 * has been received.
	 */
	private String phoneCode="";
	/** The number that phoneCode was sent to; the code is accepted only for it. */
	private String codePhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(this, R.layout.activity_updatepwdcode,
				R.layout.bar_default, R.color.bg_main);
		initData();
	}
	
	private void initData() {
		title.setText("修改密码");
		UserInfo info =null;
		if (getIntent().getExtras() != null) {
			info = (UserInfo) getIntent().getExtras().get("userinfo");
		}
		// A missing or id-less UserInfo extra falls back to the stored current user, so the phone
		// field is prefilled whenever either exists.
		if (info==null||StringUtil.isNullOrEmpty(info.getUser_id())) {
			info = UserInfo.getCurrentUserInfo(this);
		}
		if (info!=null) {
			phone.setText(info.getMobile());
		}
	}

	private void initSend() {
		sp = getSharedPreferences("code", MODE_PRIVATE);
		// Elapsed milliseconds since the last send; with nothing stored the default 0 makes it
		// huge, so the button starts enabled.
		long time = System.currentTimeMillis()
				- sp.getLong("code_updatepwd", 0);
		if (System.currentTimeMillis()
				- sp.getLong("code_updatepwd", 0) > 60 * 1000) {
			send.setEnabled(true);
			send.setText("发送验证码");
		} else {
			send.setEnabled(false);
			// Integer division gives the seconds left, e.g. 15,400 ms elapsed shows 60 - 15 = 45.
			send.setText((60 - time / 1000) + "");
			isCountDown = true;
			new MyCountDown().execute();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		initSend();
	}

	@Override
	protected void onPause() {
		super.onPause();
		isCountDown = false;
	}

	@OnClick({ R.id.bar_back, R.id.updatepassword_send,
			R.id.updatepassword_comit })
	public void onClick(View view) {
		int id = view.getId();
		Intent intent;
		switch (id) {
		case R.id.updatepassword_send://发送验证码
			// Clicks inside the 60-second window do nothing, with no message.
			if (System.currentTimeMillis()
					- sp.getLong("code_updatepwd", 0) > 60 * 1000) {
				String phoneTxt = phone.getText().toString().trim();
				if (StringUtil.isNullOrEmpty(phoneTxt)) {
					MyToast.showToast(this, "请输入手机号码");
				}else if (!StringUtil.isMobile(phoneTxt)) {
					MyToast.showToast(this, "输入手机号码不正确");
				}else {
					// The timestamp is written before the request so the cooldown is already
					// running when MyCountDown and initSend read it.
					sp.edit().putLong("code_updatepwd", System.currentTimeMillis()).commit();
					view.setEnabled(false);
					isCountDown=true;
					InfoSource.getInstance(context).getMsgCode(phoneTxt, "", new RequestListener<PhoneCode>() {
						
						@Override
						public void onSuccess(PhoneCode data) {
							// Counts as sent if the server flags success or returns a non-empty
							// code; the code and the number it went to are kept together.
							if (data.getMsg() == 1||!StringUtil.isNullOrEmpty(data.getCode())) {//发送成功
								phoneCode=data.getCode();
								codePhone=phoneTxt;
								MyToast.showToast(UpdatePwdCodeActivity.this, "短信已发出，请留意查收");
								new MyCountDown().execute();
							}else {
								if (!StringUtil.isNullOrEmpty(data.getMsg_cfg())) {
									MyToast.showToast(context, data.getMsg_cfg());
									view.setEnabled(true);
								}else {
									MyToast.showToast(UpdatePwdCodeActivity.this, "发送验证码失败");
									view.setEnabled(true);
								}
							}
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
							MyToast.showToast(context, R.string.no_network);
							view.setEnabled(true);
						}
					});
				}
			}
			break;
		case R.id.updatepassword_comit://提交
			String codeTxt = code.getText().toString().trim();
			if (StringUtil.isNullOrEmpty(codeTxt)) {
				MyToast.showToast(UpdatePwdCodeActivity.this, "请输入验证码");
			}else if (codeTxt.length()<4 || codeTxt.length() >6) {
				MyToast.showToast(UpdatePwdCodeActivity.this, "验证码不正确");
			}else {
				// The phone field must still hold the number the code went to, so editing the
				// number after sending makes every code fail.
				if (phoneCode.equals(codeTxt) && phone.getText().toString().trim().equals(codePhone)) {
					intent = new Intent(UpdatePwdCodeActivity.this,
							UpdatePwdActivity.class);
					// The extra named user_id carries the trimmed phone number.
					intent.putExtra("user_id", phone.getText().toString().trim());
					startActivity(intent);
				}else {
					MyToast.showToast(UpdatePwdCodeActivity.this, "验证码不正确");
				}
			}
			break;
		case R.id.bar_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Every second it publishes the elapsed time since the stored send time, then a final 0 that
	 * resets the button.
	 */
	class MyCountDown extends AsyncTask<Long, Long, Long> {

		@Override
		protected Long doInBackground(Long... params) {
			long time =0;
			do {
				SystemClock.sleep(1000);
				time = System.currentTimeMillis()
						- getSharedPreferences("code", MODE_PRIVATE).getLong(
								"code_updatepwd", 0);
				publishProgress(time);
			} while (time <= 60 * 1000&&isCountDown);
			// Sent even after an early stop in onPause, so the button is re-enabled; initSend on
			// resume then disables it again if the window is still open.
			publishProgress(0l);
			return 0l;
		}

		@Override
		protected void onProgressUpdate(Long... values) {
			if (values != null && values.length > 0) {
				// Positive values are elapsed milliseconds, e.g. 30,000 shows 30; only the final 0
				// takes the reset branch.
				if (values[0] > 0) {
					send.setText((60 - values[0] / 1000) + "");
				} else {
					send.setText("发送验证码");
					send.setEnabled(true);
					isCountDown=false;
				}
			}
		}

	}
}
