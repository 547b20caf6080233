/*
 * Server reply that wraps a list of TabletRegister records and exposes it unchanged.
 */
package com.zalrofen.pray.entry;

import java.util.List;

public class TabletRegisterList extends BaseEntry {
    private List<TabletRegister> record;

    public List<TabletRegister> getRecord() {
        return record;
    }
}
