package com.kakao.talk.chatroom;

import com.kakao.talk.orange.chaosland.R;

/**
 * The built-in emoticons, in the order of the keyword arrays (emoticon_keyword_ko/en/ja): the
 * keyword at index i of each array stands for the type at index i.
 */
public enum EmoticonType {
	/**
	 * Ids start at 1 and ordinals at 0, so Smile has id 1 and ordinal 0. Keywords are picked by
	 * ordinal, so new constants must keep the keyword arrays' order.
	 */
	Smile(1, R.drawable.emoticon_builtin_01),
	Sad(2, R.drawable.emoticon_builtin_02),
	Angry(3, R.drawable.emoticon_builtin_03),
	Wink(4, R.drawable.emoticon_builtin_04),
	Love(5, R.drawable.emoticon_builtin_05),
	Surprised(6, R.drawable.emoticon_builtin_06),
	Sleepy(7, R.drawable.emoticon_builtin_07),
	Cool(8, R.drawable.emoticon_builtin_08);

	private static EmoticonType[] byIndex;

	private final int id;
	private final int resourceId;

	private EmoticonType(int id, int resourceId) {
		this.id = id;
		this.resourceId = resourceId;
	}

	/**
	 * Builds the index table fromIndex reads; called again whenever the keywords are reloaded.
	 */
	public static synchronized void initialize() {
		byIndex = values();
	}

	public static EmoticonType fromIndex(int index) {
		if (byIndex == null) {
			initialize();
		}
		// There is no range check: any index outside 0..7 throws ArrayIndexOutOfBoundsException.
		return byIndex[index];
	}

	static EmoticonType fromId(int id) {
		// An unknown id gives null, which Emoticon turns into 0 or an empty text.
		for (EmoticonType type : values()) {
			if (type.id == id) {
				return type;
			}
		}
		return null;
	}

	public final int getId() {
		return id;
	}

	public final int getResourceId() {
		return resourceId;
	}
}
