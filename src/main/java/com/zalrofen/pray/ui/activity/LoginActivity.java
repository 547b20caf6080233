/*
 * Runs the login screen: phone-and-password login, plus QQ and WeChat login through LoginFunc.
 * Every path that succeeds opens MainActivity and finishes this screen. Phone login sends the
 * trimmed phone and password to InfoSource.userLogin, marks the user logged in through MyDBUtils
 * and saves user_id in preferences. Social login stores the platform auth record in getAuthInfo,
 * then onComplete builds the profile and logs in with the platform id as both account and
 * password, registering first when the reply's msg is 0; updateUserinfo then pushes the platform
 * nickname and avatar to the server. Each path shows the loading overlay and disables the tapped
 * view before its request, and restores both on every outcome.
 */
package com.zalrofen.pray.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.BaseEntry;
import com.zalrofen.pray.entry.QQAuthInfo;
import com.zalrofen.pray.entry.QQInfo;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.entry.WeiXinAuthInfo;
import com.zalrofen.pray.entry.WeiXinInfo;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.util.MyDBUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.InPutCheckUtil;
import com.lidroid.xutils.myutils.LoadStatusUtil;
import com.lidroid.xutils.myutils.MyPreferences;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.Activity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import util.LoginFunc;
import util.MyUMDataListener;

public class LoginActivity extends Activity{
	
	/**
	 * The injected fields stay null until ViewUtils.inject runs in onCreate, so nothing may read
	 * them before that call.
	 */
	@ViewInject(R.id.login_phone)
	private EditText phone;//手机号
	@ViewInject(R.id.login_password)
	private EditText pwd;//密码
	@ViewInject(R.id.login_layout)
	private LinearLayout layout;//整体布局
	
	
	private Activity context;
	private MyPreferences preferences;
	/**
	 * Holds the user whose user_id is handed to the forgot-password screen; a successful phone
	 * login replaces it with the server reply.
	 */
	private UserInfo userinfo;
	/**
	 * Every request path must call hidde() on each outcome, or the loading overlay stays on
	 * screen.
	 */
	private LoadStatusUtil loadStatus;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ViewUtils.inject(this);
		
		
		context = this;
		// The fallback gives a fresh UserInfo carrying only the last saved user_id, so onClick can
		// always dereference userinfo.
		userinfo = UserInfo.getCurrentUserInfo(context);
		preferences = new MyPreferences(context);
		// loginType defaults to 0 and user_id to an empty value, so on a first launch the phone
		// branch below runs and fills the field with nothing.
		int type = MyPreferences.getInt("loginType",0);//登录类型
		String user_id = MyPreferences.getString("user_id","");//登录用户
		if(userinfo==null){
			userinfo = new UserInfo();
			userinfo.setUser_id(user_id);
		}
		// 0 = phone login: prefill the last used phone number
		if(type==0){
			phone.setText(user_id);
		}
		
		loadStatus = new LoadStatusUtil(context, null);
		
	}
	
	
	/**
	 * The annotation routes taps on these five ids into this one method; view is final because the
	 * async callbacks re-enable it later.
	 */
	@OnClick({R.id.login_forgot_password,R.id.login_register,R.id.login_qq,R.id.login_weixin,R.id.contacts_submit})
	public void onClick(final View view){
		switch (view.getId()) {
		case R.id.login_forgot_password://忘记密码，修改密码
			Intent i = new Intent(this,UpdatePwdCodeActivity.class);
			Bundle bundle = new Bundle();
			// The typed phone is copied only when no user_id is known and the trimmed text is
			// exactly 11 characters; a 10-character entry leaves user_id empty for the next
			// screen.
			if(StringUtil.isNullOrEmpty(userinfo.getUser_id())&&phone.getText().toString().trim().length()==11){
				userinfo.setUser_id(phone.getText().toString().trim());
			}
			bundle.putSerializable("userinfo", userinfo);
			i.putExtras(bundle);
			startActivity(i);
			break;
		case R.id.login_register:
			Intent intent = new Intent(this,RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.contacts_submit:
			// Both input checks must pass before any request is sent.
			if(InPutCheckUtil.checkPhone(phone)&&InPutCheckUtil.checkPassword(pwd))
			{
				loadStatus.loading();
				// Disabling the button stops a second tap from starting a parallel login while the
				// first reply is pending.
				view.setEnabled(false);
				InfoSource.getInstance(context).userLogin(phone.getText().toString().trim(), pwd.getText().toString().trim(), new RequestListener<UserInfo>() {
					
					@Override
					public void onSuccess(UserInfo data) {
						loadStatus.hidde();
						view.setEnabled(true);
						// A reply counts as success only if it carries both a non-empty id and a
						// non-empty user_id; a reply missing either is reported as a wrong
						// username or password.
						if(data!=null&&(!StringUtil.isNullOrEmpty(data.getId()))&&(!StringUtil.isNullOrEmpty(data.getUser_id())))
						{
							userinfo = data;
							userinfo.setLogin(true);
							MyDBUtils.setLogin(context,userinfo);
							MyPreferences preferences = new MyPreferences(context);
							// The saved user_id is what onCreate reads next time to prefill the
							// phone field.
							MyPreferences.saveString("user_id", data.getUser_id());
							Intent intent = new Intent(context,MainActivity.class);
							startActivity(intent);
							// Finishing removes the login screen from the back stack, so Back from
							// MainActivity does not return here.
							finish();
						}else{
							MyToast.showToast(context, "用户名或密码错误，登录失败");
						}
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						view.setEnabled(true);
						loadStatus.hidde();
						// Errors are reported in this order: a server message without an exception
						// is shown as is, exception code 0 is shown as no network, and anything
						// else is shown as a generic system error.
						if(error==null&&!StringUtil.isNullOrEmpty(msg)){
							MyToast.showToast(context, msg);	
						}else if(error!=null&&error.getExceptionCode()==0){
							MyToast.showToast(context, R.string.no_network);
						}else{
							MyToast.showToast(context, R.string.error_sys);
						}
						view.setEnabled(true);
					}
				});
			}else{
				view.setEnabled(true);
				loadStatus.hidde();
				// Failed validation also marks the in-memory user as logged out and clears the
				// stored login through MyDBUtils.exitLogin.
				userinfo.setLogin(false);
				MyDBUtils.exitLogin(context);
			}
			
			
			break;
		case R.id.login_qq:
			loadStatus.loading();
			view.setEnabled(false);
			// onComplete reads authInfo, which only getAuthInfo assigns, so this flow depends on
			// getAuthInfo having run first.
			LoginFunc.getInstance().login(context, SHARE_MEDIA.QQ, new MyUMDataListener() {
				
				// These are fields of the listener so the auth record from getAuthInfo is still
				// available when onComplete runs.
				private QQAuthInfo authInfo;
				private QQInfo qqInfo;
				
				@Override
				public void onStart() {
					LogUtils.e("qq====>onStart()");
				}
				
				@Override
				public void getAuthInfo(Bundle value, SHARE_MEDIA platform) {
					// Builds the auth record from the platform Bundle, stamps the current time as
					// login time and saves it through MyDBUtils.
					authInfo = new QQAuthInfo(value);
					if(authInfo!=null){
						authInfo.setLogin(context);
						authInfo.setLoginTime(System.currentTimeMillis());
						MyDBUtils.saveOrUpdate(context, authInfo);
					}
				}
				
				@Override
				public void onComplete(int status, Map<String, Object> info) {
					if(info!=null){
						LogUtils.e("qq===>"+info.toString());
						qqInfo = new QQInfo(info);
						// Links the profile to the saved auth record by copying its id.
						qqInfo.setId(authInfo.getId());
						if(qqInfo!=null){
							
								// The QQ uid is sent as both account and password, so the same uid
								// always maps to the same server account.
								InfoSource.getInstance(context).userLogin(authInfo.getUid(), authInfo.getUid(), new RequestListener<UserInfo>() {
									
									@Override
									public void onSuccess(UserInfo userInfo) {
										
										// msg 0: not registered yet, register first and log in again
										if(userInfo.getMsg()==0){
											// Registration uses the same uid pair, and success
											// triggers a second userLogin, because the first reply
											// carried no usable account.
											InfoSource.getInstance(context).registerUser(authInfo.getUid(), authInfo.getUid(), new RequestListener<BaseEntry>() {
												
												@Override
												public void onSuccess(BaseEntry entry) {
													InfoSource.getInstance(context).userLogin(authInfo.getUid(), authInfo.getUid(), new RequestListener<UserInfo>() {

														@Override
														public void onSuccess(UserInfo userInfo) {
															
															if(!StringUtil.isNullOrEmpty(userInfo.getUser_id())){
																qqInfo.setLogin(context);
																userInfo.setLogin(true);
																// Login type 1 marks QQ; the WeChat path uses 2, and
																// onCreate treats 0 as phone login.
																userInfo.setLoginType(1);
																userInfo.setUser_name(qqInfo.getScreen_name());
																userInfo.setImage_url(qqInfo.getProfile_image_url());
																userInfo.setUser_sign(qqInfo.getMsg());
																// Both the QQ profile and the merged user record are
																// saved before the server profile update starts.
																MyDBUtils.saveOrUpdate(context, qqInfo);
																MyDBUtils.saveOrUpdate(context, userInfo);
																// updateUserinfo opens MainActivity whether or not
																// the profile sync succeeds.
																updateUserinfo(userInfo);
															}else{
																MyToast.showToast(context, "登录失败");
															}
															view.setEnabled(true);
															loadStatus.hidde();
														}
														
														@Override
														public void onFailure(HttpException error, String msg) {
															view.setEnabled(true);
															loadStatus.hidde();
															MyToast.showToast(context, "服务器繁忙，请稍后再试");
														}
													});
												}
												
												@Override
												public void onFailure(HttpException error, String msg) {
													view.setEnabled(true);
													loadStatus.hidde();
													MyToast.showToast(context, "服务器繁忙，请稍后再试");
												}
											});
										}else{
											// An already-registered account takes the same profile
											// mapping as the path after registration, without a
											// second request.
											if(!StringUtil.isNullOrEmpty(userInfo.getUser_id())){
												view.setEnabled(true);
												loadStatus.hidde();
												qqInfo.setLogin(context);
												userInfo.setLogin(true);
												userInfo.setLoginType(1);
												userInfo.setUser_name(qqInfo.getScreen_name());
												userInfo.setImage_url(qqInfo.getProfile_image_url());
												userInfo.setUser_sign(qqInfo.getMsg());
												MyDBUtils.saveOrUpdate(context, qqInfo);
												MyDBUtils.saveOrUpdate(context, userInfo);
												updateUserinfo(userInfo);
											}else{
												MyToast.showToast(context, "登录失败");
												view.setEnabled(true);
												loadStatus.hidde();
											}
										}
									}
									
									@Override
									public void onFailure(HttpException error, String msg) {
										MyToast.showToast(context, "服务器繁忙，请稍后再试");
										view.setEnabled(true);
										loadStatus.hidde();
									}
								});
						}else{
							MyToast.showToast(context, "登录失败");
							view.setEnabled(true);
							loadStatus.hidde();
						}
					}else{
						MyToast.showToast(context, "登录失败");
						view.setEnabled(true);
						loadStatus.hidde();
					}
				}
				
				@Override
				public void geterror(int errorCode, String msg) {
					view.setEnabled(true);
					loadStatus.hidde();
				}
			});
			break;
		case R.id.login_weixin:
			loadStatus.loading();
			view.setEnabled(false);
			// Mirrors the QQ flow, except that it logs in with the WeChat unionid, sets login type
			// 2 and copies no signature.
			LoginFunc.getInstance().login(context, SHARE_MEDIA.WEIXIN, new MyUMDataListener() {
				
				private WeiXinAuthInfo authInfo;
				private WeiXinInfo weiXinInfo;
				
				@Override
				public void onStart() {
					LogUtils.e("weixin====>onStart()");
				}
				
				@Override
				public void getAuthInfo(Bundle value, SHARE_MEDIA platform) {
					// Saves the WeChat auth record with its login time, as in the QQ flow.
					authInfo = new WeiXinAuthInfo(value);
					if(authInfo!=null){
						authInfo.setLogin(context);
						authInfo.setLoginTime(System.currentTimeMillis());
						MyDBUtils.saveOrUpdate(context, authInfo);
					}
				}
				
				@Override
				public void onComplete(int status, Map<String, Object> info) {
					if(info!=null){
						LogUtils.e("weiXinInfo===>"+info.toString());
						weiXinInfo = new WeiXinInfo(info);
						weiXinInfo.setId(authInfo.getId());
						if(weiXinInfo!=null){
							// Unlike QQ, the credentials come from the profile's unionid rather
							// than from the auth record.
							InfoSource.getInstance(context).userLogin(weiXinInfo.getUnionid(), weiXinInfo.getUnionid(), new RequestListener<UserInfo>() {
								
								@Override
								public void onSuccess(UserInfo userInfo) {
									// msg 0: not registered yet, register first and log in again
									if(userInfo.getMsg()==0){
										InfoSource.getInstance(context).registerUser(weiXinInfo.getUnionid(), weiXinInfo.getUnionid(), new RequestListener<BaseEntry>() {
											
											@Override
											public void onSuccess(BaseEntry entry) {
												InfoSource.getInstance(context).userLogin(weiXinInfo.getUnionid(), weiXinInfo.getUnionid(), new RequestListener<UserInfo>() {

													@Override
													public void onSuccess(UserInfo userInfo) {
														
														// Here the button and overlay are restored before
														// user_id is checked, so both outcomes below start
														// from a reset UI.
														view.setEnabled(true);
														loadStatus.hidde();
														if(!StringUtil.isNullOrEmpty(userInfo.getUser_id())){
															weiXinInfo.setLogin(context);
															userInfo.setLogin(true);
															userInfo.setLoginType(2);
															userInfo.setUser_name(weiXinInfo.getNickname());
															userInfo.setImage_url(weiXinInfo.getHeadimgurl());
															MyDBUtils.saveOrUpdate(context, weiXinInfo);
															MyDBUtils.saveOrUpdate(context, userInfo);
															updateUserinfo(userInfo);
														}else{
															MyToast.showToast(context, "登录失败");
														}	
													}
													
													@Override
													public void onFailure(HttpException error, String msg) {
														view.setEnabled(true);
														loadStatus.hidde();
														MyToast.showToast(context, "服务器繁忙，请稍后再试");
													}
												});
											}
											
											@Override
											public void onFailure(HttpException error, String msg) {
												view.setEnabled(true);
												loadStatus.hidde();
												MyToast.showToast(context, "服务器繁忙，请稍后再试");
											}
										});
									}else{
										if(!StringUtil.isNullOrEmpty(userInfo.getUser_id())){
											view.setEnabled(true);
											loadStatus.hidde();
											weiXinInfo.setLogin(context);
											userInfo.setLogin(true);
											userInfo.setLoginType(2);
											userInfo.setUser_name(weiXinInfo.getNickname());
											userInfo.setImage_url(weiXinInfo.getHeadimgurl());
											MyDBUtils.saveOrUpdate(context, weiXinInfo);
											MyDBUtils.saveOrUpdate(context, userInfo);
											updateUserinfo(userInfo);
										}else{
											MyToast.showToast(context, "登录失败");
											view.setEnabled(true);
											loadStatus.hidde();
										}
									}
								}
								
								@Override
								public void onFailure(HttpException error, String msg) {
									MyToast.showToast(context, "服务器繁忙，请稍后再试");
									view.setEnabled(true);
									loadStatus.hidde();
								}
							});	
						}else{
							MyToast.showToast(context, "登录失败");
							view.setEnabled(true);
							loadStatus.hidde();
						}
					}else{
						MyToast.showToast(context, "登录失败");
						view.setEnabled(true);
						loadStatus.hidde();
					}
					
				}
				
				@Override
				public void geterror(int errorCode, String msg) {
					view.setEnabled(true);
					loadStatus.hidde();
				}
			});
			break;
		}
	}
	
	
	/**
	 * Sends user_id, name, signature and image URL to perfectData; both callbacks open
	 * MainActivity and finish, so a failed profile sync never blocks a completed login.
	 */
	public void updateUserinfo(UserInfo user){
		InfoSource.getInstance(context).perfectData(user.getUser_id(), user.getUser_name(), 
				user.getUser_sign(), user.getImage_url(), new RequestListener<BaseEntry>() {
					@Override
					public void onSuccess(BaseEntry data) {
						Intent intent = new Intent(context,MainActivity.class);
						startActivity(intent);
						finish();
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						Intent intent = new Intent(context,MainActivity.class);
						startActivity(intent);
						finish();
					}
				});
	}
	
}
