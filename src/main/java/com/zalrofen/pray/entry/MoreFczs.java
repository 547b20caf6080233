/*
 * Holds title, fczs_jq and currdate as strings. It implements Serializable directly instead of
 * extending BaseEntry, so it has no msg or msg_cfg fields.
 */
package com.zalrofen.pray.entry;

import java.io.Serializable;

public class MoreFczs implements Serializable {
    private String title;
    private String fczs_jq;
    private String currdate;

    public String getFczs_jq() {
        return fczs_jq;
    }

    public void setFczs_jq(String fczs_jq) {
        this.fczs_jq = fczs_jq;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCurrdate() {
        return currdate;
    }

    public void setCurrdate(String currdate) {
        this.currdate = currdate;
    }
}
