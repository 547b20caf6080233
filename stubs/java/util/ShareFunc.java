// Stand-in written for this project: no WeChat here, so a share is handed to Android's share chooser.
package util;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareFunc {

	private static ShareFunc instance;

	public static synchronized ShareFunc getInstance() {
		if (instance == null)
			instance = new ShareFunc();
		return instance;
	}

	public void openShareCustom(Activity activity, SHARE_MEDIA platform, String title, String text, UMImage image,
			String targetUrl) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, (text == null ? "" : text + " ") + targetUrl);
		activity.startActivity(Intent.createChooser(send, title));
	}
}
