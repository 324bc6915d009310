package com.kakao.talk.db.model.chatroom;

public enum MetaType {
    None(0),
    Notice(1);

    private final int value;

    private MetaType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    public static MetaType fromValue(int value) {
        MetaType[] values = values();
        int length = values.length;

        MetaType metaType;
        MetaType meta;
        for(int size = 0; size < length; ++size) {
            meta = values[size];
            if (meta.value == value) {
                metaType = meta;
                return metaType;
            }
        }

        meta = None;
        metaType = meta;
        return metaType;
    }
}
