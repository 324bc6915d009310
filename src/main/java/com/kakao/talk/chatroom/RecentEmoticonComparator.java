/*
 * Orders Emoticon objects by descending countUsed, then by descending lastUsedAt, so the most used
 * and most recently used emoticons sort first.
 */
package com.kakao.talk.chatroom;

import com.kakao.talk.log.AppLogger;

import java.util.Comparator;

final class RecentEmoticonComparator implements Comparator {
	final EmoticonManager owner;

	RecentEmoticonComparator(EmoticonManager owner) {
		this.owner = owner;
	}

	public final int compare(Object leftParam, Object rightParam) {
		int order = 0;

		try {
			if (((Emoticon) leftParam).countUsed < ((Emoticon) rightParam).countUsed) {
				order = 1;
			} else if (((Emoticon) leftParam).countUsed > ((Emoticon) rightParam).countUsed) {
				order = -1;
			} else {
				// On equal counts, the larger lastUsedAt wins. For example, 5 against 9 gives 1,
				// which puts the right argument first.
				if (((Emoticon) leftParam).lastUsedAt < ((Emoticon) rightParam).lastUsedAt) {
					order = 1;
				} else {
					order = -1;
				}
			}
		} catch (Exception e) {
			// A failed cast is logged and leaves order at 0.
			AppLogger.error(e.toString());
		}

		return order;
	}
}
