package com.kakao.talk.config;

/**
 * Keys of message attachments and answers that several classes share.
 */
public final class ProtocolKeys {
	/** The id of a log in an answer. */
	public static final String LOG_ID = SecureStrings.LOG_ID;
	/** Path (url) of the emoticon in a sending emoticon log's attachment: its text. */
	public static final String EMOTICON_PATH = SecureStrings.KEY_TEXT;
	/** Extra text (the keyword) of a sending emoticon log's attachment. */
	public static final String EMOTICON_EXTRA = SecureStrings.kw;
	/** Voice-call preference: the user confirmed the voice-call notice. */
	public static final String VOX_CONFIRMED = "vox_confirmed";

	private ProtocolKeys() {
	}
}
