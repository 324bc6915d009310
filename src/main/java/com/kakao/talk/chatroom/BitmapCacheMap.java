package com.kakao.talk.chatroom;

import java.util.HashMap;

/**
 * Backing map of BitmapCache: key to Bitmap.
 */
public class BitmapCacheMap extends HashMap {

	/**
	 * Drops every cached bitmap (memory pressure).
	 */
	public final void evictAll() {
		clear();
	}

	/**
	 * Drops every cached bitmap (release of the cache).
	 */
	public final void clearAll() {
		// This has the same effect as evictAll; the two names only tell the callers' reasons
		// apart.
		clear();
	}
}
