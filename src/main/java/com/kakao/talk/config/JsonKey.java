package com.kakao.talk.config;

/**
 * Keys of the friend JSON objects (server friend lists and the stored ext/v values). Keys that
 * SecureStrings also names take the same value.
 */
public final class JsonKey {
	/**
	 * Values come from SecureStrings, so the friend JSON and the protocol code use the same key
	 * text.
	 */
	public static final String TYPE = SecureStrings.TYPE;
	public static final String USER_TYPE = SecureStrings.USER_TYPE;
	public static final String USER_ID = SecureStrings.USER_ID;
	public static final String NAME = SecureStrings.NAME;
	public static final String PROFILE_IMAGE_URL = SecureStrings.PROFILE_IMAGE_URL;
	public static final String FULL_PROFILE_IMAGE_URL = SecureStrings.FULL_PROFILE_IMAGE_URL;
	public static final String CHAT_ID = SecureStrings.CHAT_ID;
	public static final String UUID = SecureStrings.UUID;
	public static final String PHONE_NUMBER = SecureStrings.PHONE_NUMBER;
	public static final String STATUS_MESSAGE = SecureStrings.STATUS_MESSAGE;
	public static final String NICK_NAME = SecureStrings.NICK_NAME;
	/**
	 * These match the friends table's account_id, linked_services and hidden columns.
	 */
	public static final String ACCOUNT_ID = "account_id";
	public static final String LINKED_SERVICES = "linked_services";
	public static final String HIDDEN = "hidden";
	public static final String EXT_VALUE = SecureStrings.EXT_VALUE;
	public static final String EXTRA = "extra";
	public static final String SHOWN_IN_LIST = "shown_in_list";
	public static final String RECENT_INFO = "recent_info";

	private JsonKey() {
	}
}
