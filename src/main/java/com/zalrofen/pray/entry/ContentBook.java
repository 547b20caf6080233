/*
 * Holds a down_name and its down_context text with pass-through getters and setters. msg and
 * msg_cfg are carried from BaseEntry.
 */
package com.zalrofen.pray.entry;

public class ContentBook extends BaseEntry {

    private final static int len=300;
    private String down_name;
    private String down_context;

    public String getDown_name() {
        return down_name;
    }

    public void setDown_name(String down_name) {
        this.down_name = down_name;
    }

    public String getDown_context() {
        return down_context;
    }

    public void setDown_context(String down_context) {
        this.down_context = down_context;
    }
}
