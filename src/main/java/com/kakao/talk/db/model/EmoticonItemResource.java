/*
 * Holds one emoticon item resource, kept as base item columns plus a jsv JSON object.
 * populateObject loads the base columns through ItemResource.populateObject and then unpacks jsv
 * into typed fields. getEncryptedSVValue does the reverse: it writes the fields back into jsv and
 * lets the superclass encode the result. The emoticon text is itself a JSON object keyed by
 * language code, which getEmoticonTextByLocale resolves for the device.
 */
package com.kakao.talk.db.model;

import android.database.Cursor;

import com.kakao.talk.device.DeviceInfo;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ServerUrls;
import com.kakao.talk.util.StringUtils;

import org.json.JSONObject;

public class EmoticonItemResource extends ItemResource {

	public static final String COL_JS_NAME = "name";
	public static final String COL_JS_THUMBNAIL = "thumbnail";
	public static final String COL_JS_TEXT = "text";
	public static final String COL_JS_TRIAL_ONOFF = "trial_onoff";
	public static final String COL_JS_WIDTH = "width";
	public static final String COL_JS_HEIGHT = "height";
	public static final String COL_JS_ENCRYPTED_ITEM_ID = "encrypted_item_id";
	public static final String COL_JS_SOUND = "sound";

	private String name;
	private String thumbnail;
	private String emoticonText;
	private String trialOnOff;
	private int width;
	private int height;
	private String encryptedItemId;
	private String sound;

	public EmoticonItemResource() {

	}

	public EmoticonItemResource(int resourceId, String itemId, int itemVersion) {
		super(resourceId, itemId, itemVersion);
	}

	/**
	 * Never returns null. If the cursor or a required key fails, the error is logged and the
	 * partly filled object is returned. For example, a row whose jsv lacks width keeps width and
	 * height at 0 and leaves encryptedItemId and sound null.
	 */
	public static EmoticonItemResource populateObject(Cursor c) {
		EmoticonItemResource resource = new EmoticonItemResource();

		try {
			// Must run first, because it loads the base fields and the jsv object that every read
			// below depends on.
			ItemResource.populateObject(c, resource);

			resource.setName(resource.jsv.getString(COL_JS_NAME));
			resource.setThumbnail(resource.jsv.getString(COL_JS_THUMBNAIL));
			resource.setEmoticonText(resource.jsv.getString(COL_JS_TEXT));
			resource.setTrialOnOff(resource.jsv.getString(COL_JS_TRIAL_ONOFF));
			resource.setWidth(resource.jsv.getInt(COL_JS_WIDTH));
			resource.setHeight(resource.jsv.getInt(COL_JS_HEIGHT));
			// encrypted_item_id and sound are optional and become empty strings when absent,
			// whereas the six keys above are read without a presence check.
			resource.setEncryptedItemId(resource.jsv.has(COL_JS_ENCRYPTED_ITEM_ID) ? resource.jsv
				.getString(COL_JS_ENCRYPTED_ITEM_ID) : "");
			resource.setSound(resource.jsv.has(COL_JS_SOUND) ? resource.jsv.getString(COL_JS_SOUND)
				: "");

		} catch (Exception e) {
			AppLogger.error(e);
		}

		return resource;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getTrialOnOff() {
		return trialOnOff;
	}

	public void setTrialOnOff(String trialOnOff) {
		this.trialOnOff = trialOnOff;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public String getSound() {
		return sound;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setSound(String sound) {
		this.sound = sound;
	}

	public String getEncryptedItemId() {
		return encryptedItemId;
	}

	public void setEncryptedItemId(String encryptedItemId) {
		this.encryptedItemId = encryptedItemId;
	}

	public String getEmoticonTextByLocale() {
		String resultText = "";

		try {
			JSONObject obj = new JSONObject(this.emoticonText);

			// Example: text {"ko":"..","en":"Hi"} on a device whose language key is "fr" misses
			// this lookup and falls back to "Hi". If "en" is missing too, or the text is not JSON,
			// the warning is logged and the empty resultText is returned.
			try {
				resultText = obj.getString(DeviceInfo.getInstance().getLanguage2());
			} catch (Exception e) {
				// no emoticon text exist for my device language, gets english
				// text.
				resultText = obj.getString("en");
			}
		} catch (Exception e) {
			AppLogger.warn(e);
		}

		return resultText;
	}

	public String getEmoticonText() {
		return emoticonText;
	}

	public void setEmoticonText(String emoticonText) {
		this.emoticonText = emoticonText;
	}

	/**
	 * The download location is derived from name alone, so name must be set by populateObject or
	 * setName before this is called.
	 */
	public String getServerPath() {
		return ServerUrls.regionalDownloadUrl(name);
	}

	/**
	 * Copies every field into jsv under the keys populateObject reads, plus resource_id, then has
	 * the superclass encode jsv. Sound is written only when non-empty, so a sound key already in
	 * jsv is left as it was. Any failure is logged and null is returned.
	 */
	@Override
	public byte[] getEncryptedSVValue() {
		byte[] retValue = null;

		try {
			jsv.put(COL_JS_ENCRYPTED_ITEM_ID, getEncryptedItemId());
			jsv.put("resource_id", getResourceId());
			jsv.put(COL_JS_NAME, getName());
			jsv.put(COL_JS_THUMBNAIL, getThumbnail());
			jsv.put(COL_JS_TEXT, getEmoticonText());
			jsv.put(COL_JS_TRIAL_ONOFF, getTrialOnOff());
			jsv.put(COL_JS_WIDTH, getWidth());
			jsv.put(COL_JS_HEIGHT, getHeight());

			if (! StringUtils.isEmpty(getSound())) {
				jsv.put(COL_JS_SOUND, getSound());
			}

			AppLogger.verbose("encrypted sv value :" + jsv);

			retValue = super.getEncryptedSVValue();
		} catch (Exception e) {
			AppLogger.error(e);
		}

		return retValue;
	}

	@Override
	public String toString() {
		return "name:" + name + "width:" + width + "height:" + height + "itemId:" + super.getItemId() + "sound" + getSound();
	}
}
