/*
 * Holds one entry's id, sm_name, sm_jq, image_url, is_gz and sm_type as plain strings. DojoList
 * groups these entries into three separate lists.
 */
package com.zalrofen.pray.entry;

public class Dojo extends BaseEntry {

	private String id;
	private String sm_name;
	private String sm_jq;
	private String image_url;
	/**
	 * Overwritten with "yes" whenever the Dojo passes through DojoList.GzSm.setRecord; otherwise
	 * it keeps whatever was set.
	 */
	private String is_gz;
    private String sm_type;
    public String getSm_name() {
        return sm_name;
    }
    public void setSm_name(String sm_name) {
        this.sm_name = sm_name;
    }
    public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSm_jq() {
		return sm_jq;
	}
	public void setSm_jq(String sm_jq) {
		this.sm_jq = sm_jq;
	}
	public String getImage_url() {
		return image_url;
	}
	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
	public String getIs_gz() {
		return is_gz;
	}
	public void setIs_gz(String is_gz) {
		this.is_gz = is_gz;
	}
    public String getSm_type()
    {return sm_type;}
    public void setSm_type(String sm_type)
    {this.sm_type = sm_type;}
}
