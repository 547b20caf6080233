// Replacement of xUtils 2 written for this project: one result row as column name -> text.
package com.lidroid.xutils.db.table;

import java.util.HashMap;
import java.util.Map;

public class DbModel {
    private final Map<String, String> values = new HashMap<String, String>();

    public void add(String column, String value) {
        values.put(column, value);
    }

    public String getString(String column) {
        return values.get(column);
    }
}
