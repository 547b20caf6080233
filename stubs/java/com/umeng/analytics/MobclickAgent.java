// Stand-in written for this project: no analytics service here, so nothing is sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void updateOnlineConfig(Context context) {
	}
}
