/*
 * Splits a response into three lists of Dojo, gzSm, allSm and allOther, each wrapped in its own
 * inner class holding a record list. Only GzSm does work in its setter, stamping is_gz "yes" on
 * each element. Any code filling gzSm must go through setRecord for that flag to appear.
 */
package com.zalrofen.pray.entry;

import com.lidroid.xutils.myutils.testutils.ListUtils;

import java.util.List;

public class DojoList extends BaseEntry {
	private GzSm gzSm;
	private AllSm allSm;
	private AllOther allOther;
	
	public AllOther getAllOther() {
		return allOther;
	}
	public void setAllOther(AllOther allOther) {
		this.allOther = allOther;
	}
	public AllSm getAllSm() {
		return allSm;
	}
	public void setAllSm(AllSm allSm) {
		this.allSm = allSm;
	}
	public GzSm getGzSm() {
		return gzSm;
	}
	public void setGzSm(GzSm gzSm) {
		this.gzSm = gzSm;
	}
	public class AllOther extends BaseEntry{
		
		private List<Dojo> record;

		public List<Dojo> getRecord() {
			return record;
		}

		public void setRecord(List<Dojo> record) {
			this.record = record;
		}
	}
	public class AllSm extends BaseEntry{
		
		private List<Dojo> record;

		public List<Dojo> getRecord() {
			return record;
		}

		public void setRecord(List<Dojo> record) {
			this.record = record;
		}
		
	}
	public class GzSm extends BaseEntry{
		
		private List<Dojo> record;

		public List<Dojo> getRecord() {
			return record;
		}

		// every dojo in the followed list is marked as followed
		public void setRecord(List<Dojo> record) {
			this.record = record;
            // The stored list and the caller's list are the same object, so the Dojo elements
            // change in place and any earlier is_gz value is replaced.
            if (!ListUtils.isEmpty(this.record)) {
                for (int i = 0; i < record.size(); i++) {
                    this.record.get(i).setIs_gz("yes");
                }
                
            }
		}
		
	}



}
