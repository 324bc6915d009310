package com.kakao.talk.config;

/**
 * Type of a chat log (chat_logs.type, the CHAT_TYPE field of a log). Types that only exist on
 * the device (TimeLine, LastRead) and UNDEFINED are negative, so "type >= 0" selects the logs
 * that came from the server.
 */
public enum ChatType {
	/**
	 * These numbers are stored in chat_logs.type and exchanged with the server, so they must not
	 * change.
	 */
	UNDEFINED(-1, "text/plain"),
	TimeLine(-2, "text/plain"),
	LastRead(-3, "text/plain"),
	Feed(0, "text/plain"),
	Text(1, "text/plain"),
	/**
	 * Media types share a wildcard subtype, since the exact format isn't known.
	 */
	Photo(2, "image/*"),
	Video(3, "video/*"),
	Contact(4, "text/x-vcard"),
	Audio(5, "audio/*"),
	AnimatedEmoticon(6, "text/plain"),
	DigitalItemGift(7, "text/plain"),
	Mvoip(9, "text/plain"),
	App2App(16, "text/plain"),
	KakaoLink(17, "text/plain"),
	Plus(20, "text/plain"),
	PlusViral(21, "text/plain"),
	PlusEvent(22, "text/plain");

	private final int value;
	private final String mimeType;

	private ChatType(int value, String mimeType) {
		this.value = value;
		this.mimeType = mimeType;
	}

	public final int getValue() {
		return value;
	}

	/**
	 * The MIME type a log of this type is shared as; types without media share their text.
	 */
	public final String getMimeType() {
		return mimeType;
	}

	/**
	 * Unknown values give UNDEFINED.
	 */
	public static ChatType fromValue(int value) {
		for (ChatType type : values()) {
			if (type.value == value) {
				return type;
			}
		}
		// Because UNDEFINED is negative, a log of an unknown type falls outside "type >= 0".
		return UNDEFINED;
	}
}
