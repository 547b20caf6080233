/*
 * Holds one BaseEntry record of eight String fields: yy_name, yy_id, yy_date, yy_phone, yy_sex,
 * now_address, id and yy_static. Each passes through its getter and setter unchanged, and nothing
 * checks the phone or date format.
 */
package com.zalrofen.pray.entry;

public class UserAppointment extends BaseEntry {

	private String yy_name;
	private String yy_id;
	private String yy_date;
	private String yy_phone;
	private String yy_sex;
	private String now_address;
	/**
	 * id and yy_id are separate fields with their own accessors, so setting one never changes the
	 * other.
	 */
	private String id;
	/**
	 * Kept as a String, so compare it as text, not as a number like TabletRegister's int
	 * pai_static.
	 */
	private String yy_static;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getYy_id() {
		return yy_id;
	}
	public void setYy_id(String yy_id) {
		this.yy_id = yy_id;
	}
	public String getYy_date() {
		return yy_date;
	}
	public void setYy_date(String yy_date) {
		this.yy_date = yy_date;
	}
	public String getYy_phone() {
		return yy_phone;
	}
	public void setYy_phone(String yy_phone) {
		this.yy_phone = yy_phone;
	}
	public String getYy_sex() {
		return yy_sex;
	}
	public void setYy_sex(String yy_sex) {
		this.yy_sex = yy_sex;
	}
	public String getNow_address() {
		return now_address;
	}
	public void setNow_address(String now_address) {
		this.now_address = now_address;
	}
	public String getYy_name() {
		return yy_name;
	}
	public void setYy_name(String yy_name) {
		this.yy_name = yy_name;
	}
	public String getYy_static() {
		return yy_static;
	}
	public void setYy_static(String yy_static) {
		this.yy_static = yy_static;
	}

}
