/*
 * Groups four sections of one response. top holds Summary records, down holds Event records,
 * middle is a single Abbot, and end holds BecomeAttachedTo.Record items. Each of the three
 * wrappers exposes its list as record, with no checks or transformation.
 */
package com.zalrofen.pray.entry;

import java.io.Serializable;
import java.util.List;

public class DojoInfo extends BaseEntry {

	private Top top;
	private Down down;
	private Abbot middle;
	private End end;
	
	public Top getTop() {
		return top;
	}
	public void setTop(Top top) {
		this.top = top;
	}
	public Down getDown() {
		return down;
	}
	public void setDown(Down down) {
		this.down = down;
	}
	public Abbot getMiddle() {
		return middle;
	}
	public void setMiddle(Abbot middle) {
		this.middle = middle;
	}
	public End getEnd() {
		return end;
	}
	public void setEnd(End end) {
		this.end = end;
	}

	public class Top {
		List<Summary> record;

		public List<Summary> getRecord() {
			return record;
		}

		public void setRecord(List<Summary> record) {
			this.record = record;
		}
	}

	public class Down {
		List<Event> record;

		public List<Event> getRecord() {
			return record;
		}

		public void setRecord(List<Event> record) {
			this.record = record;
		}
	}
	/**
	 * Reuses the static BecomeAttachedTo.Record type, so its items share that class's fields and
	 * toString output.
	 */
	public class End implements Serializable {
		private List<BecomeAttachedTo.Record> record;

		public List<BecomeAttachedTo.Record> getRecord() {
			return record;
		}

		public void setRecord(List<BecomeAttachedTo.Record> record) {
			this.record = record;
		}
	}
	
}
