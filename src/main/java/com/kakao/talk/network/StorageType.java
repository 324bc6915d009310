/*
 * Tells whether a ReadableObject is backed by a JSONObject or a Map.
 */
package com.kakao.talk.network;

public enum StorageType {
    JsonBased,
    MapBased
}
