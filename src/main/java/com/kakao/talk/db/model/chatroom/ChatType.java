/*
 * Chat room kinds, each stored and matched by its text label.
 */
package com.kakao.talk.db.model.chatroom;

public enum ChatType {
    DirectChat("DirectChat"),
    MultiChat("MultiChat"),
    PlusChat("PlusChat");

    private final String label;

    private ChatType(String label) {
        this.label = label;
    }

    /**
     * The value stored in the "type" column: the label.
     */
    public final String getValue() {
        return this.label;
    }

    public final String getLabel() {
        return this.label;
    }

    /**
     * Linear search by exact, case-sensitive label. It returns null when nothing matches,
     * including for a null label, since equals(null) is false. fromLabel("MultiChat") gives
     * MultiChat, while fromLabel("multichat") gives null.
     */
    public static ChatType fromLabel(String label) {
        ChatType[] types = values();
        int length = types.length;
        int i = 0;
        while (i < length) {
            ChatType type = types[i];
            if (!type.label.equals(label)) {
                i++;
            } else {
                return type;
            }
        }
        return null;
    }
}
