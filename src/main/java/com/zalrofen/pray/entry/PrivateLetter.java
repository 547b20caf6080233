/*
 * Read-only holder for one letter: sender id, body text and send time, all kept as strings.
 */
package com.zalrofen.pray.entry;

/**
 * One private letter; user_id is the sender.
 */
public class PrivateLetter extends BaseEntry {
    private String user_id;
    private String content;
    private String send_time;

    public String getUser_id() {
        return user_id;
    }

    public String getContent() {
        return content;
    }

    public String getSend_time() {
        return send_time;
    }
}
