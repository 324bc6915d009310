/*
 * Factory and casting helpers for the readable wrappers. asReadableObject and asReadableArray pick
 * the JSON-backed or collection-backed implementation from the runtime type of their argument,
 * wrap maps and lists in unmodifiable views, and return null for anything else. The
 * package-private cast helpers back the map and list getters: a null value becomes
 * MissingDataException and a failed cast becomes DataTypeException, or the default is returned
 * instead.
 */
package com.kakao.talk.network;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ReadableUtils {
    private ReadableUtils() {
        throw new AssertionError("Never instantiate class");
    }

    public static ReadableObject asReadableObject(Object data) {
        if (data instanceof JSONObject) {
            return new JsonReadableObject((JSONObject) data);
        } else if (data instanceof Map) {
            // The unmodifiable view blocks writes through the wrapper, but later changes to the
            // caller's map still show through.
            return new MapReadableObject(Collections.unmodifiableMap((Map) data));
        }
        return null;
    }

    public static ReadableArray asReadableArray(Object data) {
        if (data instanceof JSONArray) {
            return new JsonReadableArray((JSONArray) data);
        } else if (data instanceof List) {
            return new ListReadableArray(Collections.unmodifiableList((List) data));
        }
        return null;
    }

    /**
     * SneakyThrows lets the checked exceptions escape although none are declared.
     */
    @SneakyThrows
    static Object castOrThrow(String valueName, Object value, Class valueClazz) {
        if (value == null) {
            throw new MissingDataException(valueName);
        }

        try {
            return valueClazz.cast(value);
        } catch (ClassCastException e) {
            throw new DataTypeException(valueName + ", Class Type:" + value.getClass());
        }
    }

    static Object castOrDefault(Object value, Class valueClazz, Object defaultValue) {
        if (value != null) {
            try {
                return valueClazz.cast(value);
            } catch (ClassCastException e) {
                // ok
            }
        }
        return defaultValue;
    }

    static Object castIndexOrThrow(int index, Object value, Class valueClazz) throws MissingDataException, DataTypeException {
        if (value == null) {
            throw new MissingDataException(index);
        }

        try {
            return valueClazz.cast(value);
        } catch (ClassCastException e) {
            throw new DataTypeException(index);
        }
    }
}
