/*
 * Holds one message. The text fields are read-only, while sfsc and imgs have setters, so the
 * favourite mark and the image list can be updated on the object in place.
 */
package com.zalrofen.pray.entry;

import java.util.ArrayList;

/**
 * One published message; sfsc = the viewer has favourited it. imgs is filled from MsgList.getImages() by InfoSource.
 */
public class Msg extends BaseEntry {
    private String id;
    private String user_id;
    private String user_name;
    private String user_image_url;
    private String context;
    private String fb_time;
    private boolean sfsc;
    private ArrayList<String> imgs;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_image_url() {
        return user_image_url;
    }

    public String getContext() {
        return context;
    }

    public String getFb_time() {
        return fb_time;
    }

    public boolean isSfsc() {
        return sfsc;
    }

    /**
     * Changing sfsc here alters only this object; nothing in this class sends the change anywhere.
     */
    public void setSfsc(boolean sfsc) {
        this.sfsc = sfsc;
    }

    /**
     * This is null until setImgs has been called.
     */
    public ArrayList<String> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<String> imgs) {
        this.imgs = imgs;
    }
}
