/*
 * Holds one conversation page as a nested Page with its own page number, page count and letters,
 * plus the other party's details.
 */
package com.zalrofen.pray.entry;

import java.util.List;

/**
 * A conversation page: here list is a paged object, unlike PrivateLetterList.
 */
public class PrivateLetterLists extends BaseEntry {
    private Page list;
    private PrivateUser userinfo;

    public Page getList() {
        return list;
    }

    public PrivateUser getUserinfo() {
        return userinfo;
    }

    /**
     * Page carries pageNum and totalpage next to record, so a caller can tell whether more pages
     * remain.
     */
    public static class Page extends BaseEntry {
        private int pageNum;
        private int totalpage;
        private List<PrivateLetter> record;

        public int getPageNum() {
            return pageNum;
        }

        public int getTotalpage() {
            return totalpage;
        }

        public List<PrivateLetter> getRecord() {
            return record;
        }
    }
}
