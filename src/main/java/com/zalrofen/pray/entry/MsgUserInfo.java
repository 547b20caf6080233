/*
 * Holds one user's profile row as a BaseEntry. image_url, user_name, user_id and the three counts
 * xx_num, bei_gz_num and gz_num are all kept as Strings, and every getter and setter passes values
 * through unchanged.
 */
package com.zalrofen.pray.entry;

public class MsgUserInfo extends BaseEntry {

	private	String image_url;
	private String user_name;
	private String xx_num;
	private String bei_gz_num;
	private String gz_num;
	private String user_id;
	/**
	 * sfgz is a String and isgz is a separate boolean. No code here derives one from the other, so
	 * callers must set each.
	 */
	private String sfgz;
	private boolean isgz;
	
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getXx_num() {
		return xx_num;
	}
	public void setXx_num(String xx_num) {
		this.xx_num = xx_num;
	}
	public String getImage_url() {
		return image_url;
	}
	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
	public String getBei_gz_num() {
		return bei_gz_num;
	}
	public void setBei_gz_num(String bei_gz_num) {
		this.bei_gz_num = bei_gz_num;
	}
	public String getGz_num() {
		return gz_num;
	}
	public void setGz_num(String gz_num) {
		this.gz_num = gz_num;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public boolean isIsgz() {
		return isgz;
	}
	public void setIsgz(boolean isgz) {
		this.isgz = isgz;
	}
	public String getSfgz() {
		return sfgz;
	}
	public void setSfgz(String sfgz) {
		this.sfgz = sfgz;
	}
	
}
