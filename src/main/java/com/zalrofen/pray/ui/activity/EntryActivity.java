/*
 * Launch screen that decides where the app starts. It restores backed-up database and preference
 * files, enables push, then either shows the welcome guide or, after one second, re-checks the
 * stored login token with the server. A valid reply leads to MainActivity and every other outcome
 * to LoginActivity. Each branch calls finish(), so Back never returns here.
 */
package com.zalrofen.pray.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.zalrofen.pray.AppConfig;
import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.BaseEntry;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.util.MyDBUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.PhoneUtil;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.myutils.testutils.FileUtils;
import com.lidroid.xutils.myutils.testutils.PreferencesUtils;
import com.lidroid.xutils.view.Activity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class EntryActivity extends Activity {
	private Activity context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loader);
		context = this;
		// 检查是否需要导入数据
		FileUtils.copyFile(AppConfig.PATH_DB_BACKUP, "/data/data/com.zalrofen.pray/databases/");
		// Both restores run before in() because in() and the delayed task read preferences and the
		// current user, which these copies may replace.
		FileUtils.copyFile(AppConfig.PATH_SP_PREFERENCE_BACKUP,
				"/data/data/com.zalrofen.pray/shared_prefs/");
		// umeng 使用umeng的推送功能
		PushAgent.getInstance(context).enable();
		in();
	}

	private void in() { // 进入第一个页面
		// The version key is the version code followed by the version name, e.g. code 12 and name
		// "1.2" give "121.2".
		String ver = PhoneUtil.getVerCode(context)
				+ PhoneUtil.getVerName(context);
		if (!ver.equals(PreferencesUtils.getString(context, "ver"))) { // 第一次使用软件
			// The guide appears only when the key differs and "welcome" is false; otherwise
			// control falls through to the login check.
			if (!PreferencesUtils.getBoolean(context, "welcome")) {
				// 显示引导页
				startActivity(new Intent(context, WelcomeActivity.class));
				finish();
				return;
			}
		}
		// 检查是否跳转到登陆页面 1000毫秒延缓
		new Handler(getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				MobclickAgent.updateOnlineConfig(context);  
				final UserInfo info = UserInfo.getCurrentUserInfo(context);
				boolean islogin = true;
				// Re-login needs stored info, its login flag set and a non-empty token; anything
				// else goes straight to the login page.
				if (info != null && info.isLogin()) { // 如果已经登陆
					if (StringUtil.isNullOrEmpty(info.getToken())) {
						islogin = false;
					}
				} else { // 如没有登陆
					islogin = false;
				}
				if (islogin) { // 已登陆 用token重新登陆
					InfoSource.getInstance(context).userLogin(info.getToken(),
							new RequestListener<UserInfo>() {
								@Override
								public void onSuccess(UserInfo user) {
									// 登陆成功 进入首页
									if (user != null
											&& !StringUtil.isNullOrEmpty(user
													.getId())
											&& !StringUtil.isNullOrEmpty(user
													.getUser_id())) {
										info.getLoginType();
										// The login type comes from the stored info, not the
										// reply, before the user is saved as the current login.
										user.setLogin(true);
										user.setLoginType(info.getLoginType());
										MyDBUtils.setLogin(context, user);
										startActivity(new Intent(context, MainActivity.class));
										finish();

									} else {
										startActivity(new Intent(context,
												LoginActivity.class));
										finish();
									}
								}

								@Override
								public void onFailure(HttpException error,
										String msg) {
									// A toast appears only when there is no HttpException and the
									// text is non-empty; every failure still leads to login.
									if (error == null
											&& !StringUtil.isNullOrEmpty(msg)) {
										MyToast.showToast(context, msg);
									}
									startActivity(new Intent(context,
											LoginActivity.class));
									finish();
								}
							});
				} else {
					startActivity(new Intent(context, LoginActivity.class));
					finish();
				}
			}
		}, 1 * 1000);
	}

	/** 更新用户信息--昵称 签名 **/
	public void updateUserinfo(UserInfo user) {
		// Success and failure both continue to MainActivity, so a failed profile upload never
		// blocks entry.
		InfoSource.getInstance(context).perfectData(user.getUser_id(),
				user.getUser_name(), user.getUser_sign(), user.getImage_url(),
				new RequestListener<BaseEntry>() {
					@Override
					public void onSuccess(BaseEntry data) {
						startActivity(new Intent(context, MainActivity.class));
						finish();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						startActivity(new Intent(context, MainActivity.class));
						finish();
					}
				});
	}

}
