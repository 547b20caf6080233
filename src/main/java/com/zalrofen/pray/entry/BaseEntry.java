/*
 * Base for the entry types: an int msg that stays -1 until set, and a msg_cfg string. Being
 * Serializable, it makes every subclass Serializable too.
 */
package com.zalrofen.pray.entry;

import java.io.Serializable;

public class BaseEntry implements Serializable {
    private int msg = -1;
    private String msg_cfg;
    public int getMsg() {
        return msg;
    }

    public void setMsg(int msg) {
        this.msg = msg;
    }

    public String getMsg_cfg() {
        return msg_cfg;
    }

    public void setMsg_cfg(String msg_cfg) {
        this.msg_cfg = msg_cfg;
    }
}
