/*
 * Carries the fields of one activity as strings. Every getter and setter passes its value through
 * unchanged, except getHd_jq, which swaps in title when StringUtil.isNullOrEmpty holds for hd_jq.
 * Dates are kept as raw strings, and nothing here parses or compares them.
 */
package com.zalrofen.pray.entry;

import com.lidroid.xutils.myutils.StringUtil;

public class ActivityInfo extends BaseEntry {

	private String id;
	private String hd_jq;
	private String title;
	private String action_type;
	private String create_date;


    private String action_static;
    private String modify_date;
    private String context;
    private String sm_id;
    private String sm_name;
	private String image_url;
	private String start_date;
	private String hd_url;

	public String getAction_type() {
		return action_type;
	}
	public void setAction_type(String action_type) {
		this.action_type = action_type;
	}public String getCreate_date() {
		return create_date;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}


    public String getAction_static() {
        return action_static;
    }

    public void setAction_static(String action_static) {
        this.action_static = action_static;
    }

    public String getModify_date() {
        return modify_date;
    }

    public void setModify_date(String modify_date) {
        this.modify_date = modify_date;
    }


    public String getSm_id() {
        return sm_id;
    }

    public void setSm_id(String sm_id) {
        this.sm_id = sm_id;
    }

    public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

    public String getSm_name() {
        return sm_name;
    }

    public void setSm_name(String sm_name) {
        this.sm_name = sm_name;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }



    public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getStart_date() { return start_date; }

	public void setStart_date(String start_date) { this.start_date = start_date; }

	public String getHd_url() { return hd_url; }

	public void setHd_url(String hd_url) { this.hd_url = hd_url; }

	/**
	 * Returns hd_jq unless StringUtil.isNullOrEmpty(hd_jq) is true, and then returns title
	 * instead. For example, hd_jq "" with title "T" yields "T". When both are empty, the title
	 * value comes back as it is, which may be null.
	 */
	public String getHd_jq() {
		return StringUtil.isNullOrEmpty(hd_jq)?title:hd_jq;
	}

	/**
	 * Stores the raw value, so the fallback to title is decided each time getHd_jq is read, not
	 * here.
	 */
	public void setHd_jq(String hd_jq) {
		this.hd_jq = hd_jq;
	}
}
