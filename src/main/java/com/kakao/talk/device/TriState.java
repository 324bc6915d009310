/*
 * Three-state setting stored as codes 0, 1 and 2; fromValue maps any unknown code back to None.
 */
package com.kakao.talk.device;

public enum TriState {
    None(0),
    True(1),
    False(2);

    int value;

    TriState(int value) {
        this.value = value;
    }

    static TriState fromValue(int code) {
        TriState[] states = values();

        for (TriState tri : states) {
            if (code == tri.value) {
                return tri;
            }
        }
        return None;
    }
}
