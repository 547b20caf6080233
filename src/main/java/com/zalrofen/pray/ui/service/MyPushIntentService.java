/*
 * Handles Umeng push messages delivered to this intent service. The JSON in the "body" extra is
 * parsed into a UMessage, and its text is shown as a toast. A click is recorded through UTrack,
 * and then the "topic" key of the custom JSON and the top activity of the foreground task are
 * logged.
 */
package com.zalrofen.pray.ui.service;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class MyPushIntentService extends UmengBaseIntentService {

    @Override
    protected void onMessage(Context context, Intent intent) {
        super.onMessage(context, intent);
        // Any failure, such as a missing body, malformed JSON or a custom payload without a topic
        // key, is only logged. The toast and click tracking come before the topic lookup, so they
        // still happen when topic is absent.
        try {
            String message = intent.getStringExtra("body");
            UMessage msg=new UMessage(new JSONObject(message));
            LogUtils.e("message=" + message);
            LogUtils.e("custom=" + msg.custom);
            LogUtils.e("title=" + msg.title);
            LogUtils.e("text=" + msg.text);
            MyToast.showToast(context, msg.text);
            UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
            String topic = new JSONObject(msg.custom).getString("topic");
            LogUtils.e("topic=" + topic);
            ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            // Reads only the most recent running task. An empty result throws here and ends up in
            // the catch.
            ComponentName cn= manager.getRunningTasks(1).get(0).topActivity;
            LogUtils.e(cn.getClassName());
            LogUtils.e(cn.getPackageName());
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }
}
