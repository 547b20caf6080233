/*
 * Wraps one page of Care records. count, totalpage and pageNum stay as unparsed strings, so
 * callers must convert them before doing any page arithmetic.
 */
package com.zalrofen.pray.entry;

import java.util.List;

public class CareList extends BaseEntry {

	private String count;
    private String totalpage;
    private String pageNum;
    /**
     * Null until set; the getter returns it as is.
     */
    private List<Care> record;
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getTotalpage() {
		return totalpage;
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
	public List<Care> getRecord() {
		return record;
	}
	public void setRecord(List<Care> record) {
		this.record = record;
	}




}
