/*
 * Holds one user record with name, sign, image url and the two strings bei_gz_user and gz_user,
 * all passed through unchanged. CareList carries these records as its pages.
 */
package com.zalrofen.pray.entry;

public class Care extends BaseEntry {

    private String user_name;
    private String user_sign;
    private String image_url;
    private String bei_gz_user;
    private String gz_user;
	/**
	 * Prints every field, with nulls shown as "null". A new field must be added here to appear in
	 * the output.
	 */
	@Override
	public String toString() {
		return "Care [user_name=" + user_name + ", user_sign=" + user_sign
				+ ", image_url=" + image_url + ", bei_gz_user=" + bei_gz_user
				+ ", gz_user=" + gz_user + "]";
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getUser_sign() {
		return user_sign;
	}
	public void setUser_sign(String user_sign) {
		this.user_sign = user_sign;
	}
	public String getImage_url() {
		return image_url;
	}
	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
	public String getBei_gz_user() {
		return bei_gz_user;
	}
	public void setBei_gz_user(String bei_gz_user) {
		this.bei_gz_user = bei_gz_user;
	}
	public String getGz_user() {
		return gz_user;
	}
	public void setGz_user(String gz_user) {
		this.gz_user = gz_user;
	}
}
