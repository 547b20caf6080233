/*
 * Carries one entry made of pl_* fields, fb_context, fb_id and a count, as a Serializable bean
 * rather than a BaseEntry. Every field is a String, so default Java serialization handles it, and
 * each getter returns the stored value except the count's.
 */
package com.zalrofen.pray.entry;

import com.lidroid.xutils.myutils.IntegerUtil;

import java.io.Serializable;

public class MyMsgCommed implements Serializable {

	private String pl_context;
	private String pl_name;
	private String pl_image;
	private String pl_id;
	private String fb_context;
	private String fb_id;
	public String getPl_id() {
		return pl_id;
	}
	public void setPl_id(String pl_id) {
		this.pl_id = pl_id;
	}
	public String getPl_time() {
		return pl_time;
	}
	public void setPl_time(String pl_time) {
		this.pl_time = pl_time;
	}
	public String getFb_id() {
		return fb_id;
	}
	public void setFb_id(String fb_id) {
		this.fb_id = fb_id;
	}
	public String getFb_context() {
		return fb_context;
	}
	public void setFb_context(String fb_context) {
		this.fb_context = fb_context;
	}
	private String pl_time;
	private String pl_path;
	private String conutNum;
	public String getPl_name() {
		return pl_name;
	}
	public void setPl_name(String pl_name) {
		this.pl_name = pl_name;
	}
	public String getPl_context() {
		return pl_context;
	}
	public void setPl_context(String pl_context) {
		this.pl_context = pl_context;
	}
	public String getPl_path() {
		return pl_path;
	}
	public void setPl_path(String pl_path) {
		this.pl_path = pl_path;
	}
	public String getPl_image() {
		return pl_image;
	}
	public void setPl_image(String pl_image) {
		this.pl_image = pl_image;
	}
	/**
	 * conutNum is stored as given but read back as an int through IntegerUtil.StringToInt, so
	 * setConutNum takes a String while getConutNum returns int. How null or non-numeric text
	 * converts depends on that helper.
	 */
	public int getConutNum() {
		return IntegerUtil.StringToInt(conutNum);
	}
	public void setConutNum(String conutNum) {
		this.conutNum = conutNum;
	}
	
}
