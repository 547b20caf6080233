package com.zalrofen.pray.entry;

import android.app.Activity;
import android.os.Bundle;

import java.io.Serializable;

/**
 * QQ sign-in result, stored locally; the QQ "uid" is both the key and the login name.
 */
public class QQAuthInfo implements Serializable {
    private String id;
    private String uid;
    private boolean isLogin;
    private long loginTime;

    public QQAuthInfo() {
    }

    public QQAuthInfo(Bundle value) {
        if (value != null) {
            uid = value.getString("uid");
            id = uid;
        }
    }

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public void setLogin(Activity context) {
        this.isLogin = true;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }
}
