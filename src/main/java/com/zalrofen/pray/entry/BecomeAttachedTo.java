/*
 * Models a page of Record items, keeping count, pageNum and totalpage as strings exactly as
 * received. Record is a static nested entry with id, image_url, image_url_big, jy_name and jy_xq.
 * Being static, it can be built without an outer instance, and DojoInfo reuses it for its End
 * section.
 */
package com.zalrofen.pray.entry;

import java.util.List;

public class BecomeAttachedTo extends BaseEntry {
	
	private String count;
	private String pageNum;
	private List<Record> record;
	private String totalpage;
	
	public String getCount() {
		return count;
	}
	public String getPageNum() {
		return pageNum;
	}
	public List<Record> getRecord() {
		return record;
	}
	public String getTotalpage() {
		return totalpage;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}
	public void setRecord(List<Record> record) {
		this.record = record;
	}
	public void setTotalpage(String totalpage) {
		this.totalpage = totalpage;
	}
	
	
	/**
	 * The label reads "records" although the field is record. Each element's text comes from
	 * Record.toString.
	 */
	@Override
	public String toString() {
		return "BecomeAttachedTo [count=" + count + ", totalpage=" + totalpage
				+ ", pageNum=" + pageNum + ", records=" + record + "]";
	}
	public static class Record extends BaseEntry{
		private String id;
		private String image_url;
		private String jy_name;
		private String jy_xq;

		private String image_url_big;
		public String getId() {
			return id;
		}
		public String getImage_url() {
			return image_url;
		}
		public String getJy_name() {
			return jy_name;
		}
		public String getJy_xq() {
			return jy_xq;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setImage_url(String image_url) {
			this.image_url = image_url;
		}
		public void setJy_name(String jy_name) {
			this.jy_name = jy_name;
		}
		public void setJy_xq(String jy_xq) {
			this.jy_xq = jy_xq;
		}
		/**
		 * Prints under the label Event and leaves out image_url_big, so that field never shows in
		 * logged output.
		 */
		@Override
		public String toString() {
			return "Event [id=" + id + ", jy_xq=" + jy_xq + ", image_url="
					+ image_url + ", jy_name=" + jy_name + "]";
		}
		public String getImage_url_big() {
			return image_url_big;
		}
		public void setImage_url_big(String image_url_big) {
			this.image_url_big = image_url_big;
		}
	}

}
