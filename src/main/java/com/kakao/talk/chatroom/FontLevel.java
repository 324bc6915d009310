package com.kakao.talk.chatroom;

/**
 * Text size of chat messages: a level value and the scale stored in the preferences.
 */
public enum FontLevel {
	Small(0, 0.85f),
	Normal(1, 1.0f),
	Large(2, 1.2f),
	ExtraLarge(3, 1.4f);

	private final int value;
	private final float scale;

	private FontLevel(int value, float scale) {
		this.value = value;
		this.scale = scale;
	}

	public final int getValue() {
		return value;
	}

	public final float getScale() {
		return scale;
	}

	/**
	 * The level with that scale; an unknown scale gives Normal.
	 */
	public static FontLevel fromScale(float scale) {
		for (FontLevel level : values()) {
			// This is an exact float match, so only a stored constant's scale is found. For
			// example, 1.2f gives Large and 1.19f gives Normal.
			if (level.scale == scale) {
				return level;
			}
		}
		return Normal;
	}
}
