// Stand-in written for this project: the image handed to a share (a drawable resource).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	/**
	 * Both arguments are ignored; the SDK's UMImage keeps the image for the share.
	 */
	public UMImage(Context context, int resId) {
	}
}
