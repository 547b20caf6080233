// Stand-in written for this project: the platforms the app signs in with and shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ, WEIXIN, WEIXIN_CIRCLE
}
