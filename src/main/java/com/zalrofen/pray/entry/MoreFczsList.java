/*
 * Wraps a list of MoreFczs entries under the name record.
 */
package com.zalrofen.pray.entry;

import java.util.List;

public class MoreFczsList extends BaseEntry {
    private List<MoreFczs> record;

    public List<MoreFczs> getRecord() {
        return record;
    }
}
