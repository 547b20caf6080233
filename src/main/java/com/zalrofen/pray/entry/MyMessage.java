/*
 * Summary row of one conversation: the other user's name and image, the last send time, and the
 * last text in sx_context, with the count held as an int rather than as text.
 */
package com.zalrofen.pray.entry;

/**
 * One private-letter conversation: sx_user is the other user, contNum the unread count.
 */
public class MyMessage extends BaseEntry {
    private String sx_user;
    private String user_name;
    private String image_url;
    private String send_time;
    private String sx_context;
    private int contNum;

    public String getSx_user() {
        return sx_user;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getSend_time() {
        return send_time;
    }

    public String getSx_context() {
        return sx_context;
    }

    public int getContNum() {
        return contNum;
    }
}
