/*
 * Wraps the list of MyMessage conversation rows under record.
 */
package com.zalrofen.pray.entry;

import java.util.List;

public class MyMessageList extends BaseEntry {
    private List<MyMessage> record;

    public List<MyMessage> getRecord() {
        return record;
    }
}
