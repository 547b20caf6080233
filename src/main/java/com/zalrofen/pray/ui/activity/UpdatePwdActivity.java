/*
 * Changes the password of the account whose id comes in the "user_id" extra. After the two fields
 * pass the input checks, the trimmed password is sent through InfoSource. A reply with msg 1 logs
 * the user out locally and restarts at the login screen, and other replies or failures are shown
 * as toasts.
 */
package com.zalrofen.pray.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.BaseEntry;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.util.MyDBUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.InPutCheckUtil;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@SuppressLint("InlinedApi")
public class UpdatePwdActivity extends BaseActivity {

	@ViewInject(R.id.bar_title)
	private TextView title;// 标题
	@ViewInject(R.id.name)
	private TextView name;// 用户名称
	@ViewInject(R.id.password)
	private EditText password;// 密码
	@ViewInject(R.id.repassword)
	private EditText repassword;// 重新输入密码

	private String user_id;// 用户ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(this, R.layout.activity_updatepwd, R.layout.bar_default,
				R.color.bg_main);
		initData();
	}

	private void initData() {
		title.setText("修改密码");
		user_id = getIntent().getStringExtra("user_id");
		if (!StringUtil.isNullOrEmpty(user_id)) {
			// The id is shown as the user name; without one the label keeps its layout text.
			name.setText(user_id);
		}
	}

	@OnClick({ R.id.bar_back, R.id.comit })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_back:// 返回按钮
			finish();
			break;
		case R.id.comit:// 提交按钮
			// If either check fails, the handler stops here and no request is sent.
			if (!(InPutCheckUtil.checkPassword(password) && InPutCheckUtil
					.checkRePassword(password, repassword))) {
				break;
			}
			InfoSource.getInstance(context).updatePassword(user_id,
					password.getText().toString().trim(),
					new RequestListener<BaseEntry>() {
						@Override
						public void onSuccess(BaseEntry data) {
							if (data.getMsg() == 1) {
								MyDBUtils.exitLogin(context);
								Intent intent = new Intent(context,
										LoginActivity.class);
								// These flags clear the back stack, so the user cannot go back to
								// screens of the ended session.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intent);
								MyToast.showToast(context, "密码修改成功！");
								finish();
							} else {
								// Server text in msg_cfg takes precedence over the generic failure
								// message.
								if (!StringUtil.isNullOrEmpty(data.getMsg_cfg())) {
									MyToast.showToast(context,
											data.getMsg_cfg());
								} else {
									MyToast.showToast(context, "密码修改失败！");
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// A message without an exception is shown as is; an exception with
							// code 0 is reported as a network error, and anything else as a failed
							// change.
							if (error == null
									&& !StringUtil.isNullOrEmpty(msg)) {
								MyToast.showToast(context, msg);
							} else {
								if (error != null && error.getExceptionCode() == 0) {
									MyToast.showToast(context, "网络异常");
								} else {
									MyToast.showToast(context, "密码修改失败！");
								}
							}
						}
					});

			break;
		}
	}
}
