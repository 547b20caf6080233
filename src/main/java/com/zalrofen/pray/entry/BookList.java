/*
 * One page of books: record holds its entries, while pageNum and totalpage give the page reached
 * and how many pages exist.
 */
package com.zalrofen.pray.entry;

import java.util.List;

/**
 * Paged list of books; paging fields are numbers.
 */
public class BookList extends BaseEntry {
    private int pageNum;
    private int totalpage;
    private List<Book> record;

    public int getPageNum() {
        return pageNum;
    }

    public int getTotalpage() {
        return totalpage;
    }

    public List<Book> getRecord() {
        return record;
    }
}
