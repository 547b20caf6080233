/*
 * Copies the unionid, nickname and avatar address of a WeChat profile map into string fields and
 * can flag the profile as the signed-in account. The map constructor leaves id empty until setId
 * links it to its auth record, and setLogin ends any earlier login before raising the flag.
 */
package com.zalrofen.pray.entry;

import android.app.Activity;

import com.zalrofen.pray.util.MyDBUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * WeChat profile, stored locally under the id of its WeiXinAuthInfo; unionid is the login name.
 */
public class WeiXinInfo implements Serializable {
    private String id;
    private String unionid;
    private String nickname;
    private String headimgurl;
    private boolean isLogin;

    public WeiXinInfo() {
    }

    /**
     * info must be non-null; an absent key leaves its field null, and QQInfo.text turns non-string
     * values into text.
     */
    public WeiXinInfo(Map<String, Object> info) {
        unionid = QQInfo.text(info.get("unionid"));
        nickname = QQInfo.text(info.get("nickname"));
        headimgurl = QQInfo.text(info.get("headimgurl"));
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setLogin(Activity context) {
        // Ends the earlier login, so the account signed in now is the current one.
        MyDBUtils.exitLogin(context);
        this.isLogin = true;
    }
}
