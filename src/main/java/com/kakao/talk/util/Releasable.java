/*
 * Single-method interface declaring a no-argument release with no return value.
 */
package com.kakao.talk.util;

public interface Releasable {
    void release();
}
