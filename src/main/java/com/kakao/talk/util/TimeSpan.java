/*
 * Mutable start and end timestamps in milliseconds, where zero means unset.
 */
package com.kakao.talk.util;

final class TimeSpan {
    public long endMillis;
    public long startMillis;

    TimeSpan() {
    }
}
