/*
 * Key-value container that is filled one key at a time and exported as bytes or a map.
 */
package com.kakao.talk.loco;

import java.util.Map;

public interface Stash {
    byte[] toBytes();

    Map toMap();

    void put(String k, Object v);
}
