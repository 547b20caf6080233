/*
 * Read-only holder for a dojo's abbot block with image_url, sm_circle, sm_certificate and role_id.
 * It has getters only, so its values are set from outside this class.
 */
package com.zalrofen.pray.entry;

/**
 * 住持 block of a dojo page (DojoInfo "middle"); role_id is the abbot's user_id.
 */
public class Abbot extends BaseEntry {
    private String image_url;
    private String sm_circle;
    private String sm_certificate;
    private String role_id;

    public String getImage_url() {
        return image_url;
    }

    public String getSm_circle() {
        return sm_circle;
    }

    public String getSm_certificate() {
        return sm_certificate;
    }

    public String getRole_id() {
        return role_id;
    }
}
