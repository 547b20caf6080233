// Stand-in written for this project: no Alipay here, so every payment answers unpaid (6001) unless a test sets the next status.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static String nextResultStatus;

	public PayTask(Activity activity) {
	}

	/** for tests only: the status the next pay call answers with */
	public static synchronized void setNextResultStatus(String status) {
		nextResultStatus = status;
	}

	private static synchronized String takeResultStatus() {
		String status = nextResultStatus == null ? "6001" : nextResultStatus;
		nextResultStatus = null;
		return status;
	}

	/**
	 * Ignores orderInfo and showLoading and never opens Alipay's payment flow, unlike the SDK; it
	 * only returns the queued status.
	 */
	public String pay(String orderInfo, boolean showLoading) {
		String status = takeResultStatus();
		return "resultStatus={" + status + "};memo={" + ("6001".equals(status) ? "用户中途取消" : "") + "};result={}";
	}
}
