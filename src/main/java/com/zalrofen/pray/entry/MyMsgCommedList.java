/*
 * Wraps a list of MyMsgCommed entries under the name record.
 */
package com.zalrofen.pray.entry;

import java.util.List;

public class MyMsgCommedList extends BaseEntry {
    private List<MyMsgCommed> record;

    public List<MyMsgCommed> getRecord() {
        return record;
    }
}
