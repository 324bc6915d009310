package com.kakao.talk.chatroom;

/**
 * One built-in emoticon with its use statistics; two emoticons are equal when their ids are.
 */
public class Emoticon {
	public int id;
	public int countUsed;
	public long lastUsedAt;

	public Emoticon(int id, int countUsed, long lastUsedAt) {
		this.id = id;
		this.countUsed = countUsed;
		this.lastUsedAt = lastUsedAt;
	}

	/**
	 * The drawable of the emoticon, or 0 when the id names no built-in emoticon.
	 */
	public final int getResId() {
		EmoticonType type = EmoticonType.fromId(id);
		return type == null ? 0 : type.getResourceId();
	}

	/**
	 * The keyword of the emoticon in the current language, as typed into a message.
	 */
	public final String getText() {
		EmoticonType type = EmoticonType.fromId(id);
		// If the keywords are not loaded, or there are fewer keywords than types, the text is
		// empty instead of an index error.
		if (type == null || EmoticonManager.keywords == null || type.ordinal() >= EmoticonManager.keywords.length) {
			return "";
		}
		return EmoticonManager.keywords[type.ordinal()];
	}

	@Override
	public boolean equals(Object o) {
		// Only the id counts, so the use statistics never affect set or map lookups.
		return o instanceof Emoticon && ((Emoticon) o).id == id;
	}

	@Override
	public int hashCode() {
		// This matches equals: equal ids give equal hashes.
		return id;
	}
}
