package com.kakao.talk.network;

/**
 * Pair of string accessors.
 */
public interface Labeled {
    String getFirst();
    String getSecond();
}
