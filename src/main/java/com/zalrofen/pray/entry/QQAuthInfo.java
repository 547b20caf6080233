/*
 * Holds a QQ sign-in: id and uid, a login flag and a login time. It is Serializable, so it can be
 * stored or passed as a whole.
 */
package com.zalrofen.pray.entry;

import android.app.Activity;
import android.os.Bundle;

import com.zalrofen.pray.util.MyDBUtils;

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
            // Both fields get the same value; a null bundle leaves them both null.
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
        // Ends the earlier login, so the account signed in now is the current one.
        MyDBUtils.exitLogin(context);
        // The flag is set only after the earlier login has been ended.
        this.isLogin = true;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }
}
