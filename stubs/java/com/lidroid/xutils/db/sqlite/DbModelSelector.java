// Replacement of xUtils 2 written for this project: chosen columns of the rows a Selector names.
package com.lidroid.xutils.db.sqlite;

public class DbModelSelector {
    private final Selector selector;
    private final String[] columns;

    public DbModelSelector(Selector selector, String... columns) {
        this.selector = selector;
        this.columns = columns;
    }

    public Selector getSelector() {
        return selector;
    }

    public String[] getColumns() {
        return columns;
    }
}
