/*
 * Holds the detail fields jy_xq, jy_name and image_url_big for one item, with pass-through getters
 * and setters. These are the same names that BecomeAttachedTo.Record uses.
 */
package com.zalrofen.pray.entry;

public class BecomeAttachedToInfo extends BaseEntry {

	private String jy_xq;

    private String jy_name;

	private String image_url_big;
	
	public String getJy_xq() {
		return jy_xq;
	}
	public void setJy_xq(String jy_xq) {
		this.jy_xq = jy_xq;
	}

	public String getImage_url_big() {
		return image_url_big;
	}
	public void setImage_url_big(String image_url_big) {
		this.image_url_big = image_url_big;
	}

    public String getJy_name() {
        return jy_name;
    }

    public void setJy_name(String jy_name) {
        this.jy_name = jy_name;
    }
}
