/*
 * Pairs one message's details (Info) with its comment list (PlInfo); both are nested holder types
 * with getters only.
 */
package com.zalrofen.pray.entry;

import java.util.List;

/**
 * One message (msgInfo) with its comments (pl_info).
 */
public class MsgInfo extends BaseEntry {
    private Info msgInfo;
    private PlInfo pl_info;

    public Info getMsgInfo() {
        return msgInfo;
    }

    public PlInfo getPl_info() {
        return pl_info;
    }

    /**
     * The message itself: the author's id, name and image, the publish time as text, and the body
     * text.
     */
    public static class Info extends BaseEntry {
        private String user_id;
        private String user_name;
        private String image_url;
        private String fb_time;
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

        public String getFb_time() {
            return fb_time;
        }

        public String getContext() {
            return context;
        }
    }

    /**
     * Comment list of a message; also the whole answer to posting a comment.
     */
    public static class PlInfo extends BaseEntry {
        /**
         * Comments in the order supplied; this is null when none were set.
         */
        private List<MessageComment> record;

        public List<MessageComment> getRecord() {
            return record;
        }
    }
}
