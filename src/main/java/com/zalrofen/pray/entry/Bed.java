/*
 * Holds bak_num and last_bak_num as raw strings with pass-through accessors. No comparison or
 * parsing between the two happens here.
 */
package com.zalrofen.pray.entry;

public class Bed extends BaseEntry {
    private String bak_num;
    private String last_bak_num;

    public String getLast_bak_num() {
        return last_bak_num;
    }

    public void setLast_bak_num(String last_bak_num) {
        this.last_bak_num = last_bak_num;
    }

    public String getBak_num() {
        return bak_num;
    }

    public void setBak_num(String bak_num) {
        this.bak_num = bak_num;
    }
}
