/*
 * Read-only holder for a favourited message: its user id, image link and text.
 */
package com.zalrofen.pray.entry;

/**
 * A favourited message.
 */
public class Favorite extends BaseEntry {
    private String user_id;
    private String image_url;
    private String context;

    public String getUser_id() {
        return user_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getContext() {
        return context;
    }
}
