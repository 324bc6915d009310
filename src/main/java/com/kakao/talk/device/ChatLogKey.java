/*
 * Pairs a message id with a ChatType for use as a map key; equality compares both fields, and the
 * hash comes from their concatenated string.
 */
package com.kakao.talk.device;

import com.kakao.talk.config.ChatType;

final class ChatLogKey {
    long id;
    ChatType type;
    String key;

    public ChatLogKey(final long id, final ChatType type) {
        super();
        this.id = id;
        this.type = type;
        // This string is built only once, here, so the hash keeps the id and type given to the
        // constructor.
        key = String.valueOf(id) + type;
    }

    public final boolean equals(final Object o) {
        if (o == null || o.getClass() != getClass()) {
            return false;
        }

        ChatLogKey k2 = (ChatLogKey) o;
        if (k2.id == id && k2.type == type) {
            return true;
        }

        return false;
    }

    public final int hashCode() {
        return this.key.hashCode();
    }
}
