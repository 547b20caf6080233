/*
 * Holds the single download address of a book, read through getDown_url.
 */
package com.zalrofen.pray.entry;

/**
 * Response of the book download call: where the book's file is fetched from.
 */
public class BookContent extends BaseEntry {
    private String down_url;

    public String getDown_url() {
        return down_url;
    }
}
