/*
 * Holds one BaseEntry record with id, yy_date, pai_user_name and pai_name as Strings and
 * pai_static as an int, all exposed through plain getters and setters.
 */
package com.zalrofen.pray.entry;

public class TabletRegister extends BaseEntry {

	private String id;
	private String yy_date;
	private String pai_user_name;
	private String pai_name;
	/**
	 * An int, unlike UserAppointment's String yy_static. An unset value reads as 0.
	 */
	private int pai_static;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getYy_date() {
		return yy_date;
	}
	public void setYy_date(String yy_date) {
		this.yy_date = yy_date;
	}
	public String getPai_user_name() {
		return pai_user_name;
	}
	public void setPai_user_name(String pai_user_name) {
		this.pai_user_name = pai_user_name;
	}
	public String getPai_name() {
		return pai_name;
	}
	public void setPai_name(String pai_name) {
		this.pai_name = pai_name;
	}
	public int getPai_static() {
		return pai_static;
	}
	public void setPai_static(int pai_static) {
		this.pai_static = pai_static;
	}
	
	
	
}
