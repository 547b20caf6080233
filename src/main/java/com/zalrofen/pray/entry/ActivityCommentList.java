/*
 * Holds one list of ActivityComment records on top of the msg and msg_cfg fields inherited from
 * BaseEntry.
 */
package com.zalrofen.pray.entry;

import java.util.List;

public class ActivityCommentList extends BaseEntry{
    private List<ActivityComment> record;

    public List<ActivityComment> getRecord() {
        return record;
    }

    public void setRecord(List<ActivityComment> record) {
        this.record = record;
    }
}
