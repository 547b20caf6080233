/*
 * Read-only banner record from the server with an id, a title, an image address, the page address
 * and the short text, each exposed by a getter and none settable.
 */
package com.zalrofen.pray.entry;

/**
 * Banner/activity summary; hd_url is the page shown, hd_jq the short text.
 */
public class Summary extends BaseEntry {
    private String id;
    private String title;
    private String image_url;
    private String hd_url;
    private String hd_jq;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getHd_url() {
        return hd_url;
    }

    public String getHd_jq() {
        return hd_jq;
    }
}
