/*
 * Read-only pair of the issued code and the phone number it belongs to.
 */
package com.zalrofen.pray.entry;

/**
 * SMS code issued for the phone number user_id.
 */
public class PhoneCode extends BaseEntry {
    private String code;
    private String user_id;

    public String getCode() {
        return code;
    }

    public String getUser_id() {
        return user_id;
    }
}
