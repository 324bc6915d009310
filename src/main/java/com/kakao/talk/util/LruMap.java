/*
 * A LinkedHashMap in access order that backs BoundedLruCache. It evicts the least recently used
 * entry after a put pushes its size past the owner's maxSize, and it reports removed values to
 * onEntryRemoved.
 */
package com.kakao.talk.util;

import java.util.LinkedHashMap;
import java.util.Map;

final class LruMap extends LinkedHashMap {
	final BoundedLruCache that;

	LruMap(BoundedLruCache that, int capacity) {
		super(capacity, 0.75f, true);
		this.that = that;
	}

	protected final boolean removeEldestEntry(Map.Entry eldest) {
		// For example, with maxSize 2, putting a and b, reading a, then putting c gives size 3, so
		// b is dropped, since a was read more recently.
		return size() > this.that.maxSize;
	}

	final public Object remove(Object key) {
		Object value = super.remove(key);
		// The owner is notified even when the key was absent, in which case value is null.
		that.onEntryRemoved(value);
		return value;
	}
}
