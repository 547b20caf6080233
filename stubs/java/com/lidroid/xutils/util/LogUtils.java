// Replacement of xUtils 2 written for this project: logging to android.util.Log.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    /**
     * Fixed tag, unlike xUtils' caller-named tags.
     */
    private static final String TAG = "xUtils";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
