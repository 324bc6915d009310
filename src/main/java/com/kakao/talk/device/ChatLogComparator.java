/*
 * Orders ChatLogKey values by id, smallest first; among keys sharing an id, a TimeLine key comes
 * first and a LastRead key last, so for id 7 the order is TimeLine, then the message, then
 * LastRead.
 */
package com.kakao.talk.device;

import com.kakao.talk.config.ChatType;

import java.util.Comparator;

final class ChatLogComparator implements Comparator {
    public final int compare(final Object o1, final Object o2) {
        int result = 0;
        ChatLogKey k1 = (ChatLogKey) o1;
        ChatLogKey k2 = (ChatLogKey) o2;

        if (!k1.equals(k2)) {
            if (k1.id == k2.id) {
                // Two keys with the same id whose types are neither TimeLine nor LastRead compare
                // as 0.
                if (k1.type == ChatType.TimeLine) {
                    result = -1;
                } else if (k2.type == ChatType.TimeLine) {
                    result = 1;
                } else if (k1.type == ChatType.LastRead) {
                    result = 1;
                } else if (k2.type == ChatType.LastRead) {
                    result = -1;
                }
            } else if (k1.id > k2.id) {
                result = 1;
            } else {
                result = -1;
            }
        }

        return result;
    }
}
