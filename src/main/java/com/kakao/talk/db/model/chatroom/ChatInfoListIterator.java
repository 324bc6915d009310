package com.kakao.talk.db.model.chatroom;

import java.util.Iterator;

final class ChatInfoListIterator implements Iterator {
    final ChatInfoList owner;
    private final int lastIndex;
    private FriendItem pending;
    private int cursor;

    public ChatInfoListIterator(ChatInfoList owner) {
        this.owner = owner;
        this.lastIndex = owner.orderedIds.size() - 1;
        this.cursor = 0;
    }

    public final boolean hasNext() {
        if (cursor > this.lastIndex) {
            return false;
        } else {
            long id = ((Long) this.owner.orderedIds.get(cursor)).longValue();
            this.pending = (FriendItem) this.owner.chatInfos.get(id);
            if (this.pending != null) {
                return true;
            } else {
                return false;
            }
        }
    }

    public final Object next() {
        FriendItem fi;
        if (this.pending != null) {
            this.cursor++;
            fi = this.pending;
            this.pending = null;
        } else {
            long id = ((Long) this.owner.orderedIds.get(cursor++)).longValue();
            fi = (FriendItem) this.owner.chatInfos.get(id);
        }
        return fi;
    }

    public final void remove() {
        throw new UnsupportedOperationException("Unsupport remove method.");
    }
}
