/*
 * Holds the other party's image link, read through getImage_url.
 */
package com.zalrofen.pray.entry;

/**
 * The other party of a conversation.
 */
public class PrivateUser extends BaseEntry {
    private String image_url;

    public String getImage_url() {
        return image_url;
    }
}
