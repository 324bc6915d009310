/*
 * Call lifecycle states, each tagged with an integer code: UNKNOWN is 99, the others run from 0 to
 * 6.
 */
package com.kakao.talk.vox.manager;

public enum CallState {

    UNKNOWN(99),
    DISCONNECTED(0),
    DISCONNECTING(1),
    CONNECTING(2),
    CONNECTED(3),
    JOINNING(4),
    UPDATE(5),
    ASK_JOIN(6);

    private final int code;

    private CallState(int code) {
        this.code = code;
    }
}
