// Stand-in written for this project: no push service here; it only remembers what the app sets.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static PushAgent instance;
	private boolean enabled;
	private Class<? extends UmengBaseIntentService> serviceClass;

	private PushAgent() {
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null)
			instance = new PushAgent();
		return instance;
	}

	public void enable() {
		enabled = true;
	}

	public void setPushIntentServiceClass(Class<? extends UmengBaseIntentService> serviceClass) {
		this.serviceClass = serviceClass;
	}
}
