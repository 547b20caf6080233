// Replacement of xUtils 2 written for this project: an SQL statement with its bound values.
package com.lidroid.xutils.db.sqlite;

import java.util.Date;

public class SqlInfo {
    private final String sql;
    private final Object[] bindArgs;

    public SqlInfo(String sql, Object... bindArgs) {
        this.sql = sql;
        this.bindArgs = bindArgs == null ? new Object[0] : bindArgs;
    }

    public String getSql() {
        return sql;
    }

    public String[] getBindArgsAsStrArray() {
        String[] args = new String[bindArgs.length];
        for (int i = 0; i < args.length; i++) args[i] = toArg(bindArgs[i]);
        return args;
    }

    /** How a value is bound: booleans as 1/0, dates as milliseconds, anything else as its text. */
    static String toArg(Object value) {
        if (value instanceof Boolean) return (Boolean) value ? "1" : "0";
        if (value instanceof Date) return String.valueOf(((Date) value).getTime());
        return String.valueOf(value);
    }
}
