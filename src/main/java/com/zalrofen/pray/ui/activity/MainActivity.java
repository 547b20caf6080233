package com.zalrofen.pray.ui.activity;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.BasicNum;
import com.zalrofen.pray.entry.Contacts;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.ui.service.MyPushIntentService;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.PhoneUtil;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.myutils.testutils.PreferencesUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

/**
 * 首页
 */
@SuppressLint({ "InlinedApi", "NewApi" })
public class MainActivity extends BaseActivity {
	@ViewInject(R.id.bar_title)
	private TextView title;
	@ViewInject(R.id.user_msg)
	private RelativeLayout user_msg;
	@ViewInject(R.id.bar_msgNum)
	private TextView bar_msgNum;
	@ViewInject(R.id.basic_num)
	private TextView basicNum;
	@ViewInject(R.id.bar_msg)
	private TextView bar_msg;
	@ViewInject(R.id.bar_mymsg)
	private TextView bar_mymsg;
	@ViewInject(R.id.bar_editor)
	private ImageView bar_editor;
	@ViewInject(R.id.test)
	private TextView test;
	private FrameLayout mMainPanel;
	private LocalActivityManager manager;
	private View selectedTag;//选中的标签
	// Time of the last back press in ms, starting at 0.
	long backTime;
	private Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(this, R.layout.activity_main, R.layout.bar_main, R.color.bg_main);
		initUI();
		initData();
	}
	
	private void initUI() {
		mMainPanel = (FrameLayout) findViewById(R.id.main_content);  
		// The child tab activities are hosted in this window, and single mode keeps only one of
		// them resumed at a time.
		manager = new LocalActivityManager(this, true);  
		// The first tab is selected next. onResume calls selectedTag.getId() and would throw if no
		// tab had been selected.
		manager.dispatchResume();  
		
		//跳到道场礼佛页面
		startActivity(findViewById(R.id.main_tag_1), DojoActivity.class, "道场礼佛");
		
		test.append("  width="+PhoneUtil.pxToDp(context, PhoneUtil.getScreenWidth(context))+
					";height="+PhoneUtil.pxToDp(context, PhoneUtil.getScreenHeight(context)));
	}
	
	private void initData() {
		UmengUpdateAgent.update(this);//更新
		PushAgent.getInstance(context).setPushIntentServiceClass(MyPushIntentService.class);//注册推送服务
		//请求联系人
		UserInfo userinfo = UserInfo.getCurrentUserInfo(this);
		// Contacts are only requested when a user id is present; the success result is not used.
		if(!StringUtil.isNullOrEmpty(userinfo.getUser_id())){
			InfoSource.getInstance(context).getContacts(this, userinfo.getUser_id(), 1, new RequestListener<Contacts>() {
				
				@Override
				public void onSuccess(Contacts data) {
					//data:空
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					if (error == null && !StringUtil.isNullOrEmpty(msg)) {
						MyToast.showToast(context, msg);
					} 
				}
			});
		}
	}
	
	@OnClick({R.id.main_tag_1,R.id.main_tag_2,R.id.main_tag_3,R.id.main_tag_4,R.id.bar_mymsg,R.id.bar_editor,
		R.id.user_msg,R.id.bar_msg})
	public void onClick(View view){
		switch (view.getId()) {
			//添加item切换事件
			case R.id.main_tag_1:
				startActivity(view, DojoActivity.class, "道场礼佛");
				break;
			case R.id.main_tag_2:
				startActivity(view, MaidanActivity.class, "活动广场");
				break;
			case R.id.main_tag_3:
				startActivity(view, MsgActivity.class, "消息");
				break;
			case R.id.main_tag_4:
				startActivity(view, UserActivity.class, "我的");
				break;
			case R.id.bar_mymsg:
				startActivity(new Intent(this, MyReleaseMsgActivity.class));
				break;
			case R.id.bar_editor:
				startActivity(new Intent(this, ReleaseMessageActivity.class));
				break;
			case R.id.user_msg:
			case R.id.bar_msg:
				startActivity(new Intent(this, MyMessageActivity.class));
				break;
		}
	}
	
	/**
	 * 设置新标签
	 */
	public boolean setSelectedTag(View view) {
		// Returns false when the current tab is tapped again, so startActivity skips rebuilding
		// it.
		if(selectedTag!=view){
			if(selectedTag!=null){
				selectedTag.setSelected(false);
			}
			selectedTag = view;
			selectedTag.setSelected(true);
			return true;
		}
		return false;
	}

	@Override
	protected void onResume() {
		initBasicNum();
		
		// The selected tab's activity is resumed directly afterwards so it reloads its data, e.g.
		// MaidanActivity refetches in its onResume.
		manager.dispatchResume();
		super.onResume();
		//页面重回，添加事件
		switch (selectedTag.getId()) {
		case R.id.main_tag_1:
			if(DojoActivity.context!=null) DojoActivity.context.onResume();//重新加载数据
			break;
		case R.id.main_tag_2:
			if(MaidanActivity.context!=null) MaidanActivity.context.onResume();
			break;
		case R.id.main_tag_3:
			if(MsgActivity.context!=null) MsgActivity.context.onResume();
			break;
		case R.id.main_tag_4:
			if(UserActivity.context!=null) UserActivity.context.onResume();
			break;
		}
	}

	private void initBasicNum() {
		//请求未读消息数
				InfoSource.getInstance(context).basicNum(new RequestListener<BasicNum>() {
					@Override
					public void onSuccess(BasicNum data) {
						// The badge count comes from the stored "BasicNum" preference, not from
						// data.
						int num = PreferencesUtils.getInt(context, "BasicNum");
						// A value of 0 or less hides both badges. Values above 99 show "99+", e.g.
						// 150 shows "99+" and 7 shows "7".
						if(num<=0){
							basicNum.setVisibility(View.INVISIBLE);
							bar_msgNum.setVisibility(View.INVISIBLE);
						}else if(num>99){
							basicNum.setText("99+");
							basicNum.setVisibility(View.VISIBLE);
							bar_msgNum.setText("99+");
							bar_msgNum.setVisibility(View.VISIBLE);
						}else{
							basicNum.setText(num+"");
							basicNum.setVisibility(View.VISIBLE);
							bar_msgNum.setText(num+"");
							bar_msgNum.setVisibility(View.VISIBLE);
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
	
	// name is the bar title, the child activity id, and the key that picks the bar buttons.
	// Renaming a tab changes all three.
	private void startActivity(View view,Class cls,final String name) {
		if(setSelectedTag(view)){
			title.setText(name);
			if("消息".equals(name)){
				bar_editor.setVisibility(View.VISIBLE);
				bar_mymsg.setVisibility(View.VISIBLE);
				user_msg.setVisibility(View.INVISIBLE);
			}else if("我的".equals(name)){
				bar_editor.setVisibility(View.INVISIBLE);
				bar_mymsg.setVisibility(View.INVISIBLE);
				user_msg.setVisibility(View.VISIBLE);
			}else{
				user_msg.setVisibility(View.INVISIBLE);
				bar_editor.setVisibility(View.INVISIBLE);
				bar_mymsg.setVisibility(View.INVISIBLE);
			}
			//弹出软键盘时不调整布局
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
			final Intent intent = new Intent(this, cls);
			// With the same id, this lets a tab reuse its existing child activity instead of
			// creating a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			
			handler.post(new Runnable() {  
	            @Override
	            public void run() {  
	                final Window window = manager.startActivity(name, intent);
	                View view = null;
	                if (window != null) {  
	                    view = window.getDecorView();  
	                }
	                //等待decorView创建完成
	                while (view == null) {  
	                    try {
	                        Thread.sleep(10);  
	                    } catch (Exception e) {  
	                    }  
	                    if (window != null) {  
	                        view = window.getDecorView();  
	                    } else {  
	                        view = null;  
	                    }  
	                }
	                // The panel holds only the current tab's view, so the previous one at index 0
	                // is removed before the new one is inserted.
	                if (mMainPanel.getChildCount() > 0) {  
	                    mMainPanel.removeViewAt(0);  
	                }
	                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);  
	                view.setLayoutParams(lp);  
	                mMainPanel.requestFocus();
	                mMainPanel.addView(view, 0);  
	            }  
	  
	        });
			}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {//捕获返回键
			// The back key is handled on key up. A second press within 1000 ms ends the process.
			// For example, presses at 5000 and 5600 ms exit, but a press at 6200 ms only shows the
			// toast again.
			if(System.currentTimeMillis()-backTime<1000l){
				System.exit(0);
			}else{
				backTime = System.currentTimeMillis();
				MyToast.showToast(this, "再按一次退出应用");
			}
	        b=true;
	    }else{
	    	b=super.onKeyUp(keyCode, event);
	    }
		return b;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.e("============================>");
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the location result, which carries its text in the "address" extra.
		if(requestCode==1){//位置信息回调
			if(resultCode==RESULT_OK){
				String address = data.getStringExtra("address");
				LogUtils.e(address);
				MyToast.showToast(this, address);
			}
		}
	}
}
