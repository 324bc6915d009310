package com.kakao.talk.db.model.chatroom;

import java.util.Comparator;

final class ChatInfoIdComparator implements Comparator {
    final ChatInfoList owner;

    ChatInfoIdComparator(ChatInfoList owner) {
        this.owner = owner;
    }

    public final int compare(Object obj, Object obj2) {
        Long l = (Long) obj;
        Long l2 = (Long) obj2;
        if (l.compareTo(l2) > 0) {
            return 1;
        }
        return l.compareTo(l2) < 0 ? -1 : 0;
    }
}
