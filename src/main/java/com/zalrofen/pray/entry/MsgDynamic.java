/*
 * Bundles a user list, user info, one MsgList page and a flat list of XXImage items into a single
 * response. The xxImage list is stored as given. Grouping images per message is done by
 * MsgList.setXxImage, which this class does not call.
 */
package com.zalrofen.pray.entry;

import java.util.List;

public class MsgDynamic extends BaseEntry {
    private UserList user;
    private MsgUserInfo userInfo;
    private MsgList message;
    private List<XXImage> xxImage;

    public UserList getUser() {
        return user;
    }

    public void setUser(UserList user) {
        this.user = user;
    }

    public MsgUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(MsgUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public MsgList getMessage() {
        return message;
    }

    public void setMessage(MsgList message) {
        this.message = message;
    }

    public List<XXImage> getXxImage() {
        return xxImage;
    }

    public void setXxImage(List<XXImage> xxImage) {
        this.xxImage = xxImage;
    }

}
