/*
 * Holds one tracked event for Tracker: its page id, action id and metadata. Metadata is a TreeMap,
 * so pairs iterate in key order and toString and Tracker.insertLog write the same key=value list
 * for the same pairs.
 */
package com.kakao.talk.tracker;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.StringUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
* 트래킹 로그를 기록하기 위해 포맷팅 된 클래스.
* pageId, actionid, metadata로 구성된다.
*/
final class LogEntry {
	final Tracker tracker;
	// 현 액션 결과의 page Id
	public final String pageId;

	public final int actionId;
	public final Map metadata;

	/**
	 *
	 * @param pageId 현재 로그 페이지 ID
	 */
	LogEntry(Tracker tracker, String pageId, int actionId) {
		this.tracker = tracker;
		// Must exist before the toString call at the end of the constructor, which reads it.
		metadata = new TreeMap();
		this.pageId = pageId;
		this.actionId = actionId;
		if (!StringUtils.isEmpty(null) && !StringUtils.isEmpty(null)) {
			putMetadata(null, null);
		}
		AppLogger.d("Tracker", "LogEntry is created:" + this.toString());
	}

	/**
	 * 메타데이터 추가
	 */
	public final void putMetadata(String key, String value) {
		metadata.put(key, value);
	}

	/**
	 * Only page ids are compared; action id and metadata are ignored, and anything not a LogEntry,
	 * null included, is unequal.
	 */
	public final boolean equals(Object o) {
		boolean equals = false;
		if (o instanceof LogEntry) {
			LogEntry other = (LogEntry) o;
			equals = pageId.contentEquals(other.pageId);
		}
		return equals;
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(pageId).append('.');
		sb.append(String.format("%02d", actionId)).append('.');
		// Drops the second dot, so page A1 with action 3 gives A1.03; metadata b=2 and a=1 then
		// add [a=1,b=2].
		sb.deleteCharAt(sb.length() - 1);
		StringBuilder metadata = new StringBuilder();
		if (this.metadata.size() > 0) {
			Set set = this.metadata.entrySet();
			Iterator itr = set.iterator();
			while(itr.hasNext()) {
				Map.Entry entry = (Map.Entry)itr.next();
				// Keys and values are cast to String, so a non-String pair added through
				// trackEventWithMetadata throws ClassCastException when the entry is formatted.
				metadata.append((String) entry.getKey()).append('=').append((String) entry.getValue()).append(',');
			}
			metadata.deleteCharAt(metadata.length() - 1);
			sb.append('[').append(metadata).append(']');
		}
		return sb.toString();
	}
}
