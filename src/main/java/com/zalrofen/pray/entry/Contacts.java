/*
 * Wraps a page of Contact records. count and pageNum stay as strings, while getTotalpage converts
 * its stored string to an int on each read.
 */
package com.zalrofen.pray.entry;

import com.lidroid.xutils.myutils.StringUtil;

import java.util.List;

/**
 * 联系人列表
 */
public class Contacts extends BaseEntry  {
    private String count;
    private String pageNum;
    private String totalpage;
    private List<Contact> record;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * Yields 0 when isNullOrEmpty holds for totalpage, and otherwise parses it, so "5" gives 5. A
     * non-numeric string such as "5a" makes parseInt throw NumberFormatException.
     */
    public int getTotalpage() {
        return StringUtil.isNullOrEmpty(totalpage)?0:Integer.parseInt(totalpage);
    }

    public void setTotalpage(String totalpage) {
        this.totalpage = totalpage;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public List<Contact> getRecord() {
        return record;
    }

    public void setRecord(List<Contact> record) {
        this.record = record;
    }
}
