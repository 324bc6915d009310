package com.kakao.talk.db;

import android.database.Cursor;

import com.kakao.talk.log.AppLogger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object kept in one text column of a row. Missing keys read as 0, false or null.
 */
public class JsonValueMap {
	private final String column;
	private JSONObject json = new JSONObject();

	public JsonValueMap(String column) {
		this.column = column;
	}

	/**
	 * Reads this map's column of the current cursor row; a missing column or an empty value gives
	 * an empty map.
	 */
	public void load(Cursor cursor) {
		int index = cursor.getColumnIndex(column);
		// A column missing from the projection gives -1 and loads as an empty map instead of
		// reaching getString.
		load(index < 0 ? null : cursor.getString(index));
	}

	public void load(String value) {
		// Reset first, so a null, empty or unparseable value leaves an empty map instead of the
		// previous row's contents.
		json = new JSONObject();
		if (value == null || value.length() == 0) {
			return;
		}
		try {
			json = new JSONObject(value);
		} catch (JSONException e) {
			AppLogger.error(e);
		}
	}

	@SuppressWarnings("unchecked")
	public Iterator<String> keys() {
		return json.keys();
	}

	public Object get(String key) {
		return json.opt(key);
	}

	public void put(String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			AppLogger.error(e);
		}
	}

	public long getLong(String key) {
		return json.optLong(key);
	}

	public int getInt(String key) {
		return json.optInt(key);
	}

	public String getString(String key) {
		// optString would turn an explicit JSON null into the text "null"; isNull maps that, and a
		// missing key, to null.
		return json.isNull(key) ? null : json.optString(key);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return json.optBoolean(key, defaultValue);
	}

	public String toJsonString() {
		return json.toString();
	}
}
