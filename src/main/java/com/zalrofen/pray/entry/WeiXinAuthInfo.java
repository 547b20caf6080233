/*
 * Captures openid and unionid from a WeChat sign-in Bundle and derives the storage id from them.
 * The caller sets the login flag and login time afterwards, and setLogin ends any earlier login
 * first.
 */
package com.zalrofen.pray.entry;

import android.app.Activity;
import android.os.Bundle;

import com.zalrofen.pray.util.MyDBUtils;

import java.io.Serializable;

/**
 * WeChat sign-in result, stored locally; keyed by "unionid" (the login name), or "openid" when the
 * result has no unionid.
 */
public class WeiXinAuthInfo implements Serializable {
    private String id;
    private String openid;
    private String unionid;
    private boolean isLogin;
    private long loginTime;

    public WeiXinAuthInfo() {
    }

    public WeiXinAuthInfo(Bundle value) {
        // A null bundle leaves every field null.
        if (value != null) {
            openid = value.getString("openid");
            unionid = value.getString("unionid");
            // An empty unionid counts as missing: unionid "" with openid "o1" gives id "o1", and
            // with neither present id stays null.
            id = unionid != null && unionid.length() > 0 ? unionid : openid;
        }
    }

    public String getId() {
        return id;
    }

    public void setLogin(Activity context) {
        // Ends the earlier login, so the account signed in now is the current one.
        MyDBUtils.exitLogin(context);
        this.isLogin = true;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }
}
