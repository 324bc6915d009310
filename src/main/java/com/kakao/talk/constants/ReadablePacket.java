package com.kakao.talk.constants;

import com.kakao.talk.config.SecureStrings;

/**
 * Keys of the friend responses of the HTTP API (friend list sync, friend lookups).
 */
public final class ReadablePacket {
	/**
	 * Plain literals are the key names as the responses carry them.
	 */
	public static final String FRIEND = "friend";
	public static final String FRIEND_LIST = SecureStrings.FRIEND_LIST;
	public static final String FRIEND_COUNT = "friendCount";
	public static final String MATCH_TYPE = "matchType";
	public static final String REVISION = SecureStrings.REVISION;
	public static final String SYNC_FLAG = "syncFlag";
	public static final String SYNC_LIST = "syncList";

	private ReadablePacket() {
	}
}
