// Stand-in written for this project: what LoginFunc reports a QQ/WeChat sign-in through.
package util;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public abstract class MyUMDataListener {

	public abstract void onStart();

	public abstract void getAuthInfo(Bundle value, SHARE_MEDIA platform);

	public abstract void onComplete(int status, Map<String, Object> info);

	public abstract void geterror(int errorCode, String msg);
}
