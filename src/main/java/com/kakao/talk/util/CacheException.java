/*
 * Checked exception that carries a detail message and, optionally, the cause it wraps.
 */
package com.kakao.talk.util;

public final class CacheException extends Exception {
	public CacheException(String detailMessage) {
		super(detailMessage);
	}

	public CacheException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
