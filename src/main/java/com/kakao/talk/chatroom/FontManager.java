package com.kakao.talk.chatroom;

import com.kakao.talk.device.AppPreferences;

/**
 * Text size of chat messages from the chosen FontLevel.
 */
public final class FontManager {
	/** Message text size (sp) at the Normal level. */
	private static final float BASE_SIZE = 15.0f;

	private static final FontManager instance = new FontManager();

	public static FontManager getInstance() {
		return instance;
	}

	private FontManager() {
	}

	/**
	 * The chosen level's value (FontLevel.getValue()).
	 */
	public final int getLevel() {
		// This is the level's value, 0 to 3, not its scale.
		return AppPreferences.getInstance().getTextSize().getValue();
	}

	/**
	 * The message text size in sp for the chosen level.
	 */
	public static float getFontSize() {
		// Small gives 15 * 0.85 = 12.75 sp, Large 18 sp and ExtraLarge 21 sp.
		return BASE_SIZE * AppPreferences.getInstance().getTextSize().getScale();
	}
}
