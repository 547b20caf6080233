/*
 * A Robolectric shadow that answers the SDK sandbox activity check, so that starting child
 * activities proceeds without the package manager.
 */
package com.zalrofen.pray;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Host glue: Robolectric's package manager cannot answer this check, which LocalActivityManager reaches. */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
