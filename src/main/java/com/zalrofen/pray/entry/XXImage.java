/*
 * A BaseEntry that pairs an image_url with the msg_id it belongs to, both plain Strings with
 * unchecked getters and setters.
 */
package com.zalrofen.pray.entry;

public class XXImage extends BaseEntry {

	private String image_url;
	private String msg_id;

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}

}
