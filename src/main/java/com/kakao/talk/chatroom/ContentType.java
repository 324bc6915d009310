package com.kakao.talk.chatroom;

/**
 * Kind of a file uploaded with a message; the value is the MIME type the file is sent as, the
 * name is what the server is told (PARAM_CONTENT_TYPE).
 */
public enum ContentType {
	Undefined("application/octet-stream"),
	Image("image/jpeg"),
	Video("video/mp4"),
	Audio("audio/mp4"),
	Contact("text/x-vcard"),
	LongMessage("text/plain"),
	/**
	 * Renaming a constant changes what the server is told, because the name is sent and not the
	 * value.
	 */
	AnimatedEmoticon("image/gif");

	private final String value;

	private ContentType(String value) {
		this.value = value;
	}

	public final String getValue() {
		return value;
	}
}
