/*
 * Holds two sections, top and down. Each is an inner class wrapping a list of Event records with
 * plain accessors, and nothing here fills or checks either list.
 */
package com.zalrofen.pray.entry;

import java.util.List;

public class Maidan extends BaseEntry {
	
	private Top top;
	private Down down;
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
	public class Down{
		private List<Event> record;

		public List<Event> getRecord() {
			return record;
		}

		public void setRecord(List<Event> record) {
			this.record = record;
		}
	}

	public class Top{
		private List<Event> record;

		public List<Event> getRecord() {
			return record;
		}

		public void setRecord(List<Event> record) {
			this.record = record;
		}
	}

}
