/*
 * Shows the signed-in user's profile page: name, message, follow and fan counts, and the portrait,
 * with a blurred copy of the portrait as the header background. Each resume first draws the
 * locally stored UserInfo, then logs in again with its token. A returned profile is saved to the
 * local database and drawn in its place. The menu rows each open a separate activity.
 */
package com.zalrofen.pray.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.ui.view.CircleImageView;
import com.zalrofen.pray.util.ImageLoaderUtil;
import com.zalrofen.pray.util.MyDBUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.PhoneUtil;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.view.Activity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class UserActivity extends Activity {
	@ViewInject(R.id.user_msgNum)
	private TextView msgNun;
	@ViewInject(R.id.user_focus)
	private TextView focus;
	@ViewInject(R.id.user_fans)
	private TextView fans;
	@ViewInject(R.id.user_my_linkman)
	private TextView linkman;
	@ViewInject(R.id.user_update_userinfo)
	private TextView updateUserinfo;
	@ViewInject(R.id.user_update_userinfo_line)
	private View updateUserinfoLine;
	@ViewInject(R.id.user_portrait)
	private CircleImageView user_portrait;
	@ViewInject(R.id.user_portrait_bg)
	private ImageView user_portrait_bg;
	@ViewInject(R.id.user_portrait_layout)
	private RelativeLayout layout;
	@ViewInject(R.id.user_name)
	private TextView name;

	private UserInfo userInfo;

	/**
	 * Static and reassigned in every onCreate, so it refers to the latest instance; onResume's
	 * request and the database save both use it.
	 */
	public static UserActivity context;
	protected ImageLoaderUtil imageUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);
		ViewUtils.inject(this);
		imageUtil = new ImageLoaderUtil(this,R.drawable.default_portrait);
		// The header is a 2:1 box as wide as the screen, e.g. 1080 px wide gives 1080 × 540.
		layout.setLayoutParams(new LinearLayout.LayoutParams(PhoneUtil.getScreenWidth(this), PhoneUtil.getScreenWidth(this)/2));
		userInfo = UserInfo.getCurrentUserInfo(this);
		context=this;
	}

	private void initData() {
		// Profile editing is shown only for login type 0; any other type hides the row and its
		// divider.
		if (userInfo.getLoginType()!=0) {
			updateUserinfo.setVisibility(View.GONE);
			updateUserinfoLine.setVisibility(View.GONE);
		}
		name.setText(userInfo.getUser_name());
		msgNun.setText(userInfo.getMessages());
		focus.setText(userInfo.getGzNum());
		fans.setText(userInfo.getFansNum());
		// The portrait is always handed to the loader, which has the default portrait drawable;
		// the blur is skipped when there is no URL, leaving the background as it was.
		imageUtil.display(user_portrait, userInfo.getImage_url());
		if (!StringUtil.isNullOrEmpty(userInfo.getImage_url())) {
			ImageLoaderUtil.displayToBlur(user_portrait_bg, userInfo.getImage_url(), R.drawable.default_portrait);
		}
		
	}

	@OnClick({ R.id.user_more, R.id.user_my_merit,
			R.id.user_my_communication_records, R.id.user_become_attached_to,
			R.id.user_my_book, R.id.user_my_release_msg, R.id.user_my_record,
			R.id.focus_layout, R.id.user_my_linkman, R.id.user_update_userinfo,
			R.id.user_my_collection })
	private void onClick(View view) {
		int id = view.getId();

		Intent intent;
		switch (id) {
		case R.id.user_update_userinfo://修改个人信息
			intent = new Intent(this, UserInfoUpdateActivity.class);
			startActivity(intent);
			break;
		case R.id.user_my_book://我的寺庙
			intent = new Intent(this, MyBookActivity.class);
			startActivity(intent);
			break;
		case R.id.user_my_linkman://我的联系人
			intent = new Intent(this, MyContactsActivity.class);
			startActivity(intent);
			break;
		case R.id.user_my_record://预约记录
			intent = new Intent(this, MyRecordActivity.class);
			startActivity(intent);
			break;
		case R.id.user_my_collection://我的收藏
			intent = new Intent(this, MyCollectionActivity.class);
			startActivity(intent);
			break;
		case R.id.user_my_release_msg://我的发布
			intent = new Intent(this, MyReleaseMsgActivity.class);
			startActivity(intent);
			break;
		case R.id.user_my_merit://我的功德
			intent = new Intent(this, MyMeritActivity.class);
			startActivity(intent);
			break;
		case R.id.user_my_communication_records://沟通记录
			intent = new Intent(this, MyCommunicationRecordsActivity.class);
			startActivity(intent);
			break;
		case R.id.user_become_attached_to://成为寺属
			intent = new Intent(this, BecomeAttachedToActivity.class);
			startActivity(intent);
			break;
		case R.id.user_more://更多
			intent = new Intent(this, MoreActivity.class);
			startActivity(intent);
			break;
		// Opens the same screen as the communication-records row.
		case R.id.focus_layout://沟通记录
			intent = new Intent(this, MyCommunicationRecordsActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Stored data is drawn before the network call, so the page is filled even if the request
		// fails.
		initData();
		InfoSource.getInstance(context).userLogin(userInfo.getToken(), new RequestListener<UserInfo>() {
			
			@Override
			public void onSuccess(UserInfo data) {
				if (data!=null) {
					data.setLogin(true);
					// The login type from the stored user replaces the one in the response, so the
					// row hidden in initData stays consistent across refreshes.
					data.setLoginType(userInfo.getLoginType());
					MyDBUtils.saveOrUpdate(context, data);
					// The new object replaces the field, so the next resume sends the token from
					// this response.
					userInfo=data;
					initData();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
			}

		});
		
	}
}
