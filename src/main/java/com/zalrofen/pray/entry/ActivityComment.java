/*
 * Read-only holder for one activity comment: the commenter's id, name and image, the time as text,
 * and the comment text in context.
 */
package com.zalrofen.pray.entry;

/**
 * One comment on an activity.
 */
public class ActivityComment extends BaseEntry {
    private String user_id;
    private String user_name;
    private String image_url;
    private String pl_time;
    private String context;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getPl_time() {
        return pl_time;
    }

    public String getContext() {
        return context;
    }
}
