/*
 * A menu screen whose buttons open the help, about, share and version-update screens, or log out.
 * The update button shows a fixed two-choice dialog; logging out calls MyDBUtils.exitLogin and
 * restarts at LoginActivity in a fresh task.
 */
package com.zalrofen.pray.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.util.MyDBUtils;
import com.zalrofen.pray.util.MyDialogUtil;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * @ClassName: MoreActivity
 * @Description: 更多功能界面
 */
public class MoreActivity extends BaseActivity {
	@ViewInject(R.id.bar_title)
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(this, R.layout.activity_more, R.layout.bar_default,
				R.color.bg_main);
		title.setText("更多");

	}

	@OnClick({ R.id.bar_back, R.id.more_help, R.id.more_update, R.id.more_about,
			R.id.more_share, R.id.more_exit })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_back:
			finish();
			break;
		case R.id.more_help:
			// 帮助界面
			startActivity(new Intent(this, HelpActivity.class));
			break;
		case R.id.more_update:
			// 版本更新
			new MyDialogUtil(this) {
				@Override
				public void setOk(Dialog dialog, View v) {
					dialog.dismiss();
				}

				// The "no" callback starts the update: it is tied to the fourth label, "立即更新", and
				// setSelected(NO) below preselects it.
				@Override
				public void setNo(Dialog dialog, View v) {
					MyToast.showToast(MoreActivity.this, "开始更新");
					// Sleeps one second on the calling thread before closing the dialog and
					// opening VersionUpdateActivity.
					SystemClock.sleep(1000);
					dialog.dismiss();
					startActivity(new Intent(MoreActivity.this, VersionUpdateActivity.class));
				}
			}.initData(
					"软件更新提醒",
					"1.预约更加方便\n2.预约更加方便\n3.预约更加方便\n",
					"稍后更新", "立即更新").setSelected(MyDialogUtil.okOrNo.NO).show();

			break;
		case R.id.more_about:
			// 关于界面
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case R.id.more_share:
			startActivity(new Intent(this, ShareActivity.class));
			break;
		case R.id.more_exit:
			// 安全退出
			MyDBUtils.exitLogin(this);
			MyToast.showToast(this, "安全退出");
			Intent i = new Intent(this, LoginActivity.class);
			// NEW_TASK with CLEAR_TASK removes every activity already in the task, so Back from
			// the login screen cannot return here; finish() then ends this one as well.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
			finish();
			break;
		default:
			break;
		}
	}
}
