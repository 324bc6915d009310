/*
 * Send states for queued messages, each with a fixed int code that ChatSendingLog stores in its
 * status column. fromValue scans all constants in order, so 2 gives Sent and any unlisted code,
 * such as 7, gives UNDEFINED.
 */
package com.kakao.talk.db.model;

public enum SendingStatus {
    UNDEFINED(-999999),
    Failed(-1),
    Normal(0),
    Sending(1),
    Sent(2);

    private final int value;

    SendingStatus(final int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    public static SendingStatus fromValue(int value) {
        SendingStatus[] statuses;
        int length = (statuses = values()).length;

        for (int i = 0; i < length; ++i) {
            SendingStatus status = statuses[i];
            if (status.value == value) {
                return status;
            }
        }

        return UNDEFINED;
    }
}
