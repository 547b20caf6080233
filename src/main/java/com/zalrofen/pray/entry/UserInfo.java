/*
 * Stores the signed-in user's profile as a BaseEntry row and finds it again. getCurrentUserInfo
 * asks MyDBUtils for the first stored UserInfo whose isLogin column is true, so code that logs a
 * user in or out must save the row with that flag set. getMobile exposes user_id only when it
 * looks like a mobile number. The display strings and counters start with defaults, so their
 * getters give "" or "0" rather than null until they are set.
 */
package com.zalrofen.pray.entry;

import android.content.Context;

import com.zalrofen.pray.util.MyDBUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.myutils.StringUtil;

public class UserInfo extends BaseEntry {

    private String image_url = "";
    private String user_name = "";
    private String user_sign = "";
    private String user_id;//也是登录用户名/手机号
    private String id;
    private String user_static;
    private String token;
    private int loginType;

    /**
     * Defaults to false, so a new instance counts as logged out. The query in getCurrentUserInfo
     * names this column by the string "isLogin", so a rename must change both.
     */
    private boolean isLogin;

    private String gzNum = "0";//关注数
    private String fansNum = "0";//粉丝数
    private String messages = "0";//消息

    /**
     * 获取当前登录用户信息
     */
    public static UserInfo getCurrentUserInfo(Context context) {
        UserInfo info = (UserInfo) MyDBUtils.findFirst(context, Selector.from(UserInfo.class).where("isLogin", "=", true));
        // Null when no row matches or when the row's isLogin flag is false, so callers must handle
        // a missing login.
        if (info != null && info.isLogin)
            return info;
        else
            return null;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getMobile() {
        // Returns user_id only if it is non-empty and StringUtil.isMobile accepts it. For example,
        // a user_id of "abc" yields "", never null.
        if (!StringUtil.isNullOrEmpty(user_id)) {
            if (StringUtil.isMobile(user_id))
                return user_id;
        }
        return "";
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_sign() {
        return user_sign;
    }

    public void setUser_sign(String user_sign) {
        this.user_sign = user_sign;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_static() {
        return user_static;
    }

    public void setUser_static(String user_static) {
        this.user_static = user_static;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public String getGzNum() {
        return gzNum;
    }

    public void setGzNum(String gzNum) {
        this.gzNum = gzNum;
    }

    public String getMessages() {
        return messages;
    }

    public void setMessages(String messages) {
        this.messages = messages;
    }

    public String getFansNum() {
        return fansNum;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

}
