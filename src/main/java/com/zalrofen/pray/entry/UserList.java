/*
 * Server reply that wraps a list of User records and exposes it unchanged.
 */
package com.zalrofen.pray.entry;

import java.util.List;

public class UserList extends BaseEntry {
    private List<User> record;

    public List<User> getRecord() {
        return record;
    }
}
