/*
 * Holds one string, data, with a getter only.
 */
package com.zalrofen.pray.entry;

/**
 * data is the signed order string handed to Pay.
 */
public class PayInfo extends BaseEntry {
    private String data;

    public String getData() {
        return data;
    }
}
