/*
 * Gathers log lines with their counts from BuildLogsTask so only the highest-counted ones are
 * sent.
 */
package com.kakao.talk.tracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class TopEntriesCollector {
	final Tracker tracker;
	private final List entries;

	public TopEntriesCollector(Tracker tracker) {
		this.tracker = tracker;
		entries = new ArrayList();
	}

	final void addEntry(String key, int count) {
		entries.add(new RankedEntry(this, key, count));
	}

	// count가 큰 순서로 최대 5개의 항목을 돌려준다.
	final List getTopEntries() {
		// Sorts the stored list in place; Collections.sort is stable, so equal counts keep
		// insertion order, and counts 4, 9, 4 yield 9, then the first 4, then the second.
		Collections.sort(this.entries);
		List topEntries = new ArrayList();

		int size = this.entries.size();
		for (int i = 0; i < 5 && i < size; ++i) {
			RankedEntry rankedEntry = (RankedEntry) this.entries.get(i);
			topEntries.add(rankedEntry.key);
		}

		return topEntries;
	}
}
