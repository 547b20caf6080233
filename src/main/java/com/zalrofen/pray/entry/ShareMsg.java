/*
 * Server reply that carries a single share link, read through getUrl.
 */
package com.zalrofen.pray.entry;

/**
 * Share link of a message.
 */
public class ShareMsg extends BaseEntry {
    private String url;

    public String getUrl() {
        return url;
    }
}
