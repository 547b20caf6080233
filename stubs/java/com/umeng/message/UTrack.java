// Stand-in written for this project: no push service here; message clicks are only logged.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {

	private static UTrack instance;

	public static synchronized UTrack getInstance(Context context) {
		if (instance == null)
			instance = new UTrack();
		return instance;
	}

	public void trackMsgClick(UMessage msg) {
		Log.d("UTrack", "click: " + msg.title);
	}
}
