/*
 * Pairs a log line with its count for the sort in TopEntriesCollector.
 */
package com.kakao.talk.tracker;

// count 내림차순으로 정렬된다.
final class RankedEntry implements Comparable {
	final TopEntriesCollector collector;
	private final int count;
	final String key;

	RankedEntry(TopEntriesCollector collector, String key, int count) {
		this.collector = collector;
		this.count = count;
		this.key = key;
	}

	public final int compareTo(Object other) {
		// Count 3 against 7 gives 4, placing the 3 after the 7.
		return ((RankedEntry) other).count - this.count;
	}
}
