/*
 * Read-only user record from the server with its id, display name and avatar image address, added
 * to what BaseEntry carries.
 */
package com.zalrofen.pray.entry;

public class User extends BaseEntry {
    private String user_id;
    private String user_name;
    private String image_url;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getImage_url() {
        return image_url;
    }
}
