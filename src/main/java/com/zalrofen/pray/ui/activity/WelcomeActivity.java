/*
 * Full-screen, title-less guide of four inflated pages in a ViewPager, where only the last page
 * carries the button that leaves it. That button stores the "welcome" flag and the app version in
 * preferences, then routes the user. A stored logged-in user with a token is re-authenticated
 * through InfoSource.userLogin and goes to MainActivity when the reply is complete; every other
 * outcome opens LoginActivity. Each branch finishes this activity so that back does not return to
 * the guide.
 */
package com.zalrofen.pray.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.ui.adapter.ViewAdapter;
import com.zalrofen.pray.util.MyDBUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.PhoneUtil;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.myutils.testutils.PreferencesUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends Activity{

	private ViewPager pager;
	private List<View> pages;
	private ViewAdapter adapter;
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.welcome);
		
		pager=(ViewPager) findViewById(R.id.wel_viewpager);
		pages=new ArrayList<View>();
		// Kept in a field for the anonymous listeners below, where this would refer to the
		// listener.
		context=this;
		View page1=LayoutInflater.from(this).inflate(R.layout.view1, null);
		View page2=LayoutInflater.from(this).inflate(R.layout.view2, null);
		View page3=LayoutInflater.from(this).inflate(R.layout.view3, null);
		View page4=LayoutInflater.from(this).inflate(R.layout.view4, null);
		// Only page 4 gets a click handler, so the user must swipe to the end to leave.
		page4.findViewById(R.id.wel_btn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				// These preferences are written before any network call, so they are kept even if
				// login fails.
				PreferencesUtils.putBoolean(context, "welcome", true);
				// Version code and name are joined without a separator; for example, code 3 and
				// name 1.2 give "31.2".
				String ver=PhoneUtil.getVerCode(context)+PhoneUtil.getVerName(context);
				PreferencesUtils.putString(context, "ver", ver);
				MobclickAgent.updateOnlineConfig(context);
				UserInfo info=UserInfo.getCurrentUserInfo(context);
				// Auto-login needs a stored user who is flagged logged in and has a non-empty
				// token. Anyone else goes straight to the login screen.
				if(info!=null&&info.isLogin()&&!StringUtil.isNullOrEmpty(info.getToken())){
					InfoSource.getInstance(context).userLogin(info.getToken(), new RequestListener<UserInfo>() {
						
						@Override
						public void onSuccess(UserInfo data) {
							// Both id and user_id must be non-empty for the reply to count as a
							// session. The login flag is set before MyDBUtils stores the user.
							if(data!=null&&!StringUtil.isNullOrEmpty(data.getId())&&!StringUtil.isNullOrEmpty(data.getUser_id())){
								data.setLogin(true);;
								MyDBUtils.setLogin(context,data);
								startActivity(new Intent(context,MainActivity.class));
								finish();
							}else{
								startActivity(new Intent(context,LoginActivity.class));
								finish();
							}
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
							// A message is toasted only when there is no exception object; either
							// way the user lands on the login screen.
							if(error==null&&!StringUtil.isNullOrEmpty(msg)){
								MyToast.showToast(context, msg);
							}
							startActivity(new Intent(context,LoginActivity.class));
							finish();
						}
					});
				}else{
					startActivity(new Intent(context,LoginActivity.class));
					finish();
				}
			}
		});
		// Page order here is the swipe order, and the button page must stay last.
		pages.add(page1);
		pages.add(page2);
		pages.add(page3);
		pages.add(page4);
		adapter=new ViewAdapter(this, pages);
		pager.setAdapter(adapter);
	}

}
