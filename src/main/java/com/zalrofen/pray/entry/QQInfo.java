/*
 * Copies the text fields of a QQ profile map and can flag the profile as the signed-in account.
 * The id is not in the map and is set separately through setId, while setLogin ends any earlier
 * login before raising the flag.
 */
package com.zalrofen.pray.entry;

import android.app.Activity;

import com.zalrofen.pray.util.MyDBUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * QQ profile, stored locally under the id of its QQAuthInfo. Not a BaseEntry: msg is QQ's text
 * (used as the signature), not a result code.
 */
public class QQInfo implements Serializable {
    private String id;
    private String screen_name;
    private String profile_image_url;
    private String msg;
    private boolean isLogin;

    public QQInfo() {
    }

    public QQInfo(Map<String, Object> info) {
        screen_name = text(info.get("screen_name"));
        profile_image_url = text(info.get("profile_image_url"));
        msg = text(info.get("msg"));
    }

    /**
     * Gives a value's toString form and keeps null as null, so a non-string map value still
     * becomes text; WeiXinInfo calls it too.
     */
    static String text(Object value) {
        return value == null ? null : value.toString();
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public String getMsg() {
        return msg;
    }

    public void setLogin(Activity context) {
        // Ends the earlier login, so the account signed in now is the current one.
        MyDBUtils.exitLogin(context);
        this.isLogin = true;
    }
}
