/*
 * Runs the blocking Alipay payment call on a new thread, then moves to the UI thread to read the
 * result status and show a toast.
 */
package com.zalrofen.pray.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.myutils.MyToast;

/**
 * Pays a signed order with Alipay off the main thread, then tells the user the outcome.
 */
public class Pay {

	private Activity activity;
	private String orderInfo;

	public Pay(Activity activity, String orderInfo) {
		this.activity = activity;
		this.orderInfo = orderInfo;
	}

	public void pay() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// PayTask.pay blocks until the payment flow ends, which is why it runs on the
				// worker thread.
				final String result = new PayTask(activity).pay(orderInfo, true);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// result looks like resultStatus={9000};memo={...};result={...}
						String status = "";
						for (String part : result.split(";")) {
							if (part.startsWith("resultStatus={"))
								status = part.substring("resultStatus={".length(), part.lastIndexOf("}"));
						}
						if ("9000".equals(status)) {
							MyToast.showToast(activity, "支付成功");
						} else if ("8000".equals(status)) {
							MyToast.showToast(activity, "支付结果确认中");
						} else {
							MyToast.showToast(activity, "支付失败");
						}
					}
				});
			}
		}).start();
	}
}
