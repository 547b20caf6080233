/*
 * One page of UserAppointment records, with the page number and the total page count kept as ints
 * beside the list; all three are read-only.
 */
package com.zalrofen.pray.entry;

import java.util.List;

/**
 * Paged list of appointments; paging fields are numbers.
 */
public class UserAppointmentList extends BaseEntry {
    private int pageNum;
    private int totalpage;
    private List<UserAppointment> record;

    public int getPageNum() {
        return pageNum;
    }

    public int getTotalpage() {
        return totalpage;
    }

    public List<UserAppointment> getRecord() {
        return record;
    }
}
