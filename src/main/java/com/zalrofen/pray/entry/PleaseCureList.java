/*
 * Wraps a list of PleaseCure entries under the name record.
 */
package com.zalrofen.pray.entry;

import java.util.List;

public class PleaseCureList extends BaseEntry {
    private List<PleaseCure> record;

    public List<PleaseCure> getRecord() {
        return record;
    }
}
