/*
 * Orders label strings by the character type HangulUtils reports. A type 1 first argument compares
 * greater than any other type, and type 1 strings compare lexically with each other. Two type 3
 * strings compare in reverse, so "b" precedes "a"; most other pairs use plain compareTo.
 */
package com.kakao.talk.widget;

import com.kakao.talk.util.HangulUtils;

import java.util.Comparator;

final class SideIndexComparator implements Comparator {

	final SideIndexer indexer;

	SideIndexComparator(SideIndexer indexer) {
		this.indexer = indexer;
	}

	@Override
	public final int compare(Object object1, Object object2) {
		// Any pair not covered below compares as -1.
		int val = -1;
		String str1 = (String)object1;
		String str2 = (String)object2;
		int type1 = HangulUtils.getCharType(str1);
		int type2 = HangulUtils.getCharType(str2);

		switch (type1) {
			case 0:
				// Type 0 against type 1 keeps -1.
				if (type2 != 1) {
					val = str1.compareTo(str2);
				}
				break;
			case 1:
				if (type2 != 1) {
					val = 1;
				}
				else {
					val = str1.compareTo(str2);
				}
				break;
			case 3:
				if (type2 == 3) {
					val = 0 - str1.compareTo(str2);
				}
				else if (type2 != 1 && type2 != 0) {
					val = str1.compareTo(str2);
				}
				break;
			default:
				val = str1.compareTo(str2);
				break;
		}
		return val;
	}
}
