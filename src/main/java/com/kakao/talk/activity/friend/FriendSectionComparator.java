/*
 * Orders friend items by the type HangulUtils.getCharType reports for their titles: type 0 first,
 * then type 3, then type 1, then any other type. Titles of the same type compare in ascending
 * compareTo order, except type 3, which compares in descending order. This matches the order in
 * which buildSections appends its letter maps, and items within each section keep this order.
 */
package com.kakao.talk.activity.friend;

import com.kakao.talk.util.HangulUtils;

import java.util.Comparator;

final class FriendSectionComparator implements Comparator {
    final FriendSectionAdapter owner;

    FriendSectionComparator(final FriendSectionAdapter adapter) {
        owner = adapter;
    }

    @Override
    public final int compare(final Object first, final Object second) {
        int result = -1;
        final FriendItem o1 = (FriendItem) first;
        final FriendItem o2 = (FriendItem) second;
        final int p1 = HangulUtils.getCharType(o1.getTitle());
        final int p2 = HangulUtils.getCharType(o2.getTitle());
        switch (p1) {
            case 0:
                if (p2 != 1 && p2 != 3 && p2 == 0) {
                    break;
                }
                return result;
            case 1:
                if (p2 != 1) {
                    if (p2 != 0 && p2 != 3) {
                        return result;
                    }
                    return 1;
                }
                break;
            case 3:
                if (p2 != 1) {
                    if (p2 == 0) {
                        return 1;
                    }
                    // Example: "b" and "a", both type 3, give -("b".compareTo("a")) = -1, so "b"
                    // sorts first.
                    if (p2 == 3) {
                        // 같은 종류끼리는 역순으로 정렬
                        return 0 - o1.getTitle().compareTo(o2.getTitle());
                    }
                }
                return result;
            default:
                if (p2 != 0 && p2 != 3 && p2 != 1) {
                    break;
                }
                return 1;
        }
        // Reached only when both titles have the same type: 0, 1, or both outside 0, 1 and 3.
        result = o1.getTitle().compareTo(o2.getTitle());
        return result;
    }
}
