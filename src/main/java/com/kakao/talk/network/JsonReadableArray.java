/*
 * Wraps an org.json JSONArray behind ReadableArray and turns each JSONException from a typed read
 * into a MissingDataException that carries the index. Nested objects come back wrapped as
 * JsonReadableObject, so callers walk JSON and map-based data the same way. The filtered export
 * copies accepted elements into a new array, while the unfiltered export hands back the wrapped
 * array itself.
 */
package com.kakao.talk.network;

import com.kakao.talk.log.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class JsonReadableArray implements ReadableArray {
    private final JSONArray array;

    public JsonReadableArray(JSONArray array) {
        this.array = array;
    }

    @Override
    public final long getLong(int i) throws MissingDataException {
        try {
            // JSONArray.getLong also throws when the element cannot be read as a number, so a
            // wrong type is reported as missing too.
            return array.getLong(i);
        } catch (JSONException e) {
            throw new MissingDataException(i);
        }
    }

    @Override
    public final String getString(int i) throws MissingDataException {
        try {
            return array.getString(i);
        } catch (JSONException e) {
            throw new MissingDataException(i);
        }
    }

    @Override
    public final ReadableObject getReadableObject(int i) throws MissingDataException {
        try {
            JSONObject object = array.getJSONObject(i);
            return new JsonReadableObject(object);
        } catch (JSONException e) {
            throw new MissingDataException(i);
        }
    }

    @Override
    public final int length() {
        return array.length();
    }

    public final String toString() {
        return array.toString();
    }

    @Override
    public final JSONArray toJsonArray() {
        return array;
    }

    @Override
    public final JSONArray toJsonArray(ArrayFilter filter) throws MissingDataException, DataTypeException {
        JSONArray results = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            // A null filter keeps every element.
            if (filter == null || filter.accept(i)) {
                try {
                    results.put(array.get(i));
                } catch (JSONException e) {
                    AppLogger.error(e);
                    // On a read failure the whole unfiltered wrapped array is returned instead of
                    // the partial copy.
                    return array;
                }
            }
        }
        return results;
    }
}
