package com.kakao.talk.activity.setting;

/**
 * A notification sound bundled with the app: its title, its raw resource and the key under which
 * it is stored in the settings (the key stands for the sound where a uri is kept).
 */
public final class RingtoneInfo {
	private final String title;
	private final int rawResourceId;
	private final String key;

	/**
	 * getResourceName returns the id's decimal form, for example 42 becomes "42".
	 */
	public RingtoneInfo(String title, int rawResourceId, String key) {
		this.title = title;
		this.rawResourceId = rawResourceId;
		this.key = key;
	}

	public final String getTitle() {
		return title;
	}

	/**
	 * The key stored for the sound; RingtoneStore.getRingtoneUri turns it into a playable uri.
	 */
	public final String getUri() {
		return key;
	}

	/**
	 * The last segment of the sound's android.resource uri: its resource id.
	 */
	public final String getResourceName() {
		return String.valueOf(rawResourceId);
	}
}
