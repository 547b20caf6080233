/*
 * Holds the notes text in context, with a getter only.
 */
package com.zalrofen.pray.entry;

/**
 * 报名须知 text of a dojo.
 */
public class ApplicationNotes extends BaseEntry {
    private String context;

    public String getContext() {
        return context;
    }
}
