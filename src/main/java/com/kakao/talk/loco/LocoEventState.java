/*
 * State of a LOCO event, with each constant paired with the int it is stored as in LocoEventPrefs.
 */
package com.kakao.talk.loco;

enum LocoEventState {
    Ready(0), Started(1), Applied(2);

    private int value;

    private LocoEventState(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public static LocoEventState fromValue(int value) {
        for (LocoEventState e : LocoEventState.values()) {
            if (e.value == value) {
                return e;
            }
        }
        // Unknown numbers fall back to Ready, so fromValue(7) gives Ready rather than null.
        return LocoEventState.Ready;
    }


}
