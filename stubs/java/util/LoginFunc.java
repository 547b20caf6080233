// Stand-in written for this project: QQ/WeChat sign-in answering with the account System property signin.qq / signin.weixin names ("openid" or "openid|nickname"), cancelled when unset.
package util;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class LoginFunc {

	private static final int CANCEL = -1;
	private static LoginFunc instance;

	public static synchronized LoginFunc getInstance() {
		if (instance == null)
			instance = new LoginFunc();
		return instance;
	}

	public void login(Activity activity, final SHARE_MEDIA platform, final MyUMDataListener listener) {
		final String setting = System.getProperty(platform == SHARE_MEDIA.QQ ? "signin.qq" : "signin.weixin", "");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String[] account = setting.split("\\|", 2);
				String openid = account[0].trim();
				if (openid.length() == 0) {
					listener.geterror(CANCEL, "取消登录");
					return;
				}
				String nickname = account.length > 1 ? account[1].trim() : openid;
				listener.onStart();
				Bundle auth = new Bundle();
				auth.putString("uid", openid);
				auth.putString("openid", openid);
				Map<String, Object> info = new HashMap<String, Object>();
				if (platform == SHARE_MEDIA.QQ) {
					info.put("screen_name", nickname);
					info.put("profile_image_url", "");
					info.put("msg", "");
				} else {
					auth.putString("unionid", openid);
					info.put("openid", openid);
					info.put("unionid", openid);
					info.put("nickname", nickname);
					info.put("headimgurl", "");
				}
				listener.getAuthInfo(auth, platform);
				listener.onComplete(200, info);
			}
		});
	}
}
