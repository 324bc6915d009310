/*
 * Presents a java.util.Map of decoded values as a ReadableObject, so map-based data can be read
 * through the same typed getters as JSON. Strict getters treat a null value and an absent key
 * alike and raise MissingDataException; they raise DataTypeException when the value has another
 * runtime type. The OrDefault getters and optString return the fallback in both cases. Type checks
 * go through ReadableUtils, except in the long getters, which also accept Integer values. Nested
 * maps and lists are wrapped on each call, and JSON output is built freshly from the map.
 */
package com.kakao.talk.network;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONObject;

final class MapReadableObject implements ReadableObject {
    private final Map map;

    public MapReadableObject(Map map) {
        this.map = map;
    }

    @Override
    public final boolean has(String key) {
        // A key mapped to null counts as absent.
        return map.get(key) != null;
    }

    @Override
    public final Object get(String key) throws MissingDataException {
        Object value = map.get(key);
        if (value == null) {
            throw new MissingDataException(key);
        }

        return value;
    }

    @Override
    public final boolean getBoolean(String key) {
        // castOrThrow throws its checked exceptions undeclared, so this method can raise
        // MissingDataException or DataTypeException.
        return (boolean) ReadableUtils.castOrThrow(key, map.get(key), Boolean.class);
    }

    @Override
    public final boolean getBooleanOrDefault(String key, boolean fallback) {
        return (boolean) ReadableUtils.castOrDefault(map.get(key), Boolean.class, fallback);
    }

    @Override
    public final int getInt(String key) {
        // Only Integer passes the cast: a Long value such as 5L raises DataTypeException, unlike
        // getLong, which widens Integer.
        return (int) (ReadableUtils.castOrThrow(key, map.get(key), Integer.class));
    }

    @Override
    public final int getIntOrDefault(String key, int fallback) {
        // A Long value, or any other value that is not an Integer, yields fallback.
        return (int) ReadableUtils.castOrDefault(map.get(key), Integer.class, fallback);
    }

    @Override
    @SneakyThrows
    public final long getLong(String key) {
        long value;
        Object rawData = map.get(key);
        if (rawData instanceof Integer) {
            value = ((Integer)rawData).longValue();
        } else if (rawData instanceof Long) {
            value = (Long)rawData;
        } else if (rawData == null) {
            throw new MissingDataException(key);
        } else {
            throw new DataTypeException(key + ", Class Type:" + rawData.getClass());
        }
        return value;
    }

    @Override
    public final long getLongOrDefault(String key, long fallback) {
        // Double, String and null all fall through to fallback, while Integer 7 gives 7L.
        Object rawData = map.get(key);
        if (rawData instanceof Integer) {
            return ((Integer)rawData).longValue();
        } else if (rawData instanceof Long) {
            return (Long)rawData;
        } else {
            return fallback;
        }
    }

    @Override
    public final String getString(String key) {
        return (String) ReadableUtils.castOrThrow(key, map.get(key), String.class);
    }

    @Override
    public final String optString(String key) {
        return (String) ReadableUtils.castOrDefault(map.get(key), String.class, null);
    }

    @Override
    public final ReadableArray getReadableArray(String key) throws MissingDataException, DataTypeException {
        Object object = map.get(key);
        if (object == null) {
            throw new MissingDataException(key);
        }

        if (object instanceof List) {
            return new ListReadableArray((List) object);
        } else if (object instanceof ReadableArray) {
            return (ReadableArray) object;
        } else {
            throw new DataTypeException(key + ", Class Type:" + object.getClass());
        }
    }

    @Override
    public final ReadableObject getReadableObject(String key) throws MissingDataException, DataTypeException {
        Object object = map.get(key);
        if (object == null) {
            throw new MissingDataException(key);
        }

        if (object instanceof Map) {
            return new MapReadableObject((Map) object);
        } else if (object instanceof ReadableObject) {
            return (ReadableObject) object;
        } else {
            throw new DataTypeException(key + ", Class Type:" + object.getClass());
        }
    }

    @Override
    public final StorageType getType() {
        return StorageType.MapBased;
    }

    @Override
    public final String toString() {
        // Builds a new JSONObject on each call, so the output reflects the map's current contents.
        return new JSONObject(map).toString();
    }

    // Utils
    @Override
    public final JSONObject toJson() {
        return new JSONObject(map);
    }

    // Iterator
    @Override
    public final Iterator keys() {
        return map.keySet().iterator();
    }
}
