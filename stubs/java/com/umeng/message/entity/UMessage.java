// Stand-in written for this project: a push message read from its JSON (keys title, text, custom; also inside "body").
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {

	public String title, text, custom;

	public UMessage(JSONObject json) throws JSONException {
		JSONObject body = json.has("body") ? json.getJSONObject("body") : json;
		title = body.optString("title");
		text = body.optString("text");
		custom = body.optString("custom");
	}
}
