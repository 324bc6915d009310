/*
 * Adapts an org.json JSONObject to ReadableObject. Strict getters translate JSONException into
 * MissingDataException naming the key, while the OrDefault and optString methods delegate to
 * org.json's opt methods and never throw. Nested arrays and objects are wrapped as
 * JsonReadableArray and JsonReadableObject on each call, and those wrappers hold the same
 * underlying JSON values.
 */
package com.kakao.talk.network;

import java.util.Iterator;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class JsonReadableObject implements ReadableObject {
    private final JSONObject json;

    public JsonReadableObject(JSONObject json) {
        this.json = json;
    }

    @Override
    public final boolean has(String key) {
        return json.has(key);
    }

    @Override
    public final Object get(String key) throws MissingDataException {
        try {
            return json.get(key);
        } catch (JSONException e) {
            throw new MissingDataException(key);
        }
    }

    @Override
    @SneakyThrows
    public final boolean getBoolean(String key) {
        try {
            return json.getBoolean(key);
        } catch (JSONException e) {
            throw new MissingDataException(key);
        }
    }

    @Override
    public final boolean getBooleanOrDefault(String key, boolean fallback) {
        // optBoolean returns fallback when the key is absent or the value cannot be read as a
        // boolean.
        return json.optBoolean(key, fallback);
    }

    @Override
    public final int getInt(String key) throws MissingDataException {
        try {
            return json.getInt(key);
        } catch (JSONException e) {
            throw new MissingDataException(key);
        }
    }

    @Override
    public final int getIntOrDefault(String key, int fallback) {
        // An absent or non-numeric value gives fallback rather than an exception.
        return json.optInt(key, fallback);
    }

    @Override
    @SneakyThrows
    public final long getLong(String key) {
        try {
            return json.getLong(key);
        } catch (JSONException e) {
            throw new MissingDataException(key);
        }
    }

    @Override
    public final long getLongOrDefault(String key, long fallback) {
        return json.optLong(key, fallback);
    }

    @Override
    @SneakyThrows
    public final String getString(String key) {
        try {
            return json.getString(key);
        } catch (JSONException e) {
            throw new MissingDataException(key);
        }
    }

    @Override
    public final String optString(String key) {
        // Passing null as the default makes an absent key return null instead of an empty string.
        return json.optString(key, null);
    }

    @Override
    public final ReadableArray getReadableArray(String key) throws MissingDataException {
        try {
            JSONArray array = json.getJSONArray(key);
            return new JsonReadableArray(array);
        } catch (JSONException e) {
            throw new MissingDataException(key);
        }
    }

    @Override
    public final ReadableObject getReadableObject(String key) throws MissingDataException {
        try {
            JSONObject object = json.getJSONObject(key);
            return new JsonReadableObject(object);
        } catch (JSONException e) {
            throw new MissingDataException(key);
        }
    }

    @Override
    public final StorageType getType() {
        return StorageType.JsonBased;
    }

    public final String toString() {
        return json.toString();
    }

    @Override
    public final JSONObject toJson() {
        // Returns the wrapped object itself, so changes made through it show through this wrapper.
        return json;
    }

    @Override
    public final Iterator keys() {
        return json.keys();
    }
}
