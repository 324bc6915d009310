/*
 * Index-based typed reads over array data backed by JSON or a list, plus export to JSONArray,
 * optionally limited by an ArrayFilter.
 */
package com.kakao.talk.network;

import org.json.JSONArray;

public interface ReadableArray {
    long getLong(int index) throws MissingDataException, DataTypeException;

    String getString(int index) throws MissingDataException, DataTypeException;

    int length();

    ReadableObject getReadableObject(int index) throws MissingDataException, DataTypeException;

    JSONArray toJsonArray();

    JSONArray toJsonArray(ArrayFilter filter) throws MissingDataException, DataTypeException;
}
