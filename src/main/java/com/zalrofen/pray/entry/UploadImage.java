/*
 * Server reply to an image upload that gives back only the message id.
 */
package com.zalrofen.pray.entry;

/**
 * msg_id of the message the uploaded image belongs to.
 */
public class UploadImage extends BaseEntry {
    private String msg_id;

    public String getMsg_id() {
        return msg_id;
    }
}
