// Replacement of xUtils 2 written for this project: a WHERE clause whose values are bound as parameters.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
    private final StringBuilder clause = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().and(column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        if (clause.length() > 0) clause.append(" AND ");
        if (value == null) {
            clause.append(column).append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
        } else {
            clause.append(column).append(' ').append(op).append(" ?");
            args.add(SqlInfo.toArg(value));
        }
        return this;
    }

    public String getClause() {
        return clause.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }
}
