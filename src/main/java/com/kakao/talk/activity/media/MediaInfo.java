/*
 * Media entry parsed from a JSON string. url and file name are required, while width and height
 * are optional. statusCode starts at 200 until a failed load records another value.
 */
package com.kakao.talk.activity.media;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.log.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

public final class MediaInfo {
	String url;
	String fileName;
	int width;
	int height;
	JSONObject json;
	int statusCode = 200;
	
	public MediaInfo() {}
	
	public MediaInfo(String jsonStr) {
		try {
			json = new JSONObject(jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If the string does not parse, both parse attempts throw. json then stays null, url and
		// fileName stay null, and width and height stay 0.
		try {
			if (json == null) {
				json = new JSONObject(jsonStr);
			}
			JSONObject object = new JSONObject(jsonStr);
			try {
				if (json == null) {
					json = object;
				}
				// A missing url key stops parsing here, so fileName is left null even when it is
				// present.
				url = object.getString(SecureStrings.URL_KEY);
				fileName = object.getString(SecureStrings.FILE_NAME_KEY);
				if (object.has(SecureStrings.WIDTH_KEY)) {
					width = object.getInt(SecureStrings.WIDTH_KEY);
				}
				if (object.has(SecureStrings.HEIGHT_KEY)) {
					height = object.getInt(SecureStrings.HEIGHT_KEY);
				}
			} catch (JSONException e) {
				AppLogger.error(e);
			}
		} catch (JSONException e) {
			AppLogger.error(e);
		}
	}

	@Override
	public final String toString() {
		return json.toString();
	}
}
