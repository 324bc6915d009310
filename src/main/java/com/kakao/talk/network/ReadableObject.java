/*
 * Key-based typed reads over object data backed by either a JSONObject or a Map, with the
 * StorageType telling which backing is in use.
 */
package com.kakao.talk.network;

import java.util.Iterator;

import org.json.JSONObject;

public interface ReadableObject {
    // Iterator
    Iterator keys();

    // Utils
    JSONObject toJson();

    ReadableArray getReadableArray(String key) throws MissingDataException, DataTypeException;

    ReadableObject getReadableObject(String key) throws MissingDataException, DataTypeException;

    boolean has(String key);

    Object get(String key) throws MissingDataException;

    // strict getter
    boolean getBoolean(String key);

    int getInt(String key) throws MissingDataException;

    /**
     * Declares no checked exceptions, yet both implementations throw MissingDataException through
     * SneakyThrows.
     */
    long getLong(String key);

    String getString(String key);

    /**
     * Returns null, not an exception, when the key is absent.
     */
    String optString(String key);

    // with default
    boolean getBooleanOrDefault(String key, boolean fallback);

    int getIntOrDefault(String key, int fallback);

    long getLongOrDefault(String key, long fallback);

    StorageType getType();
}
