/*
 * Presents a java.util.List of decoded values as a ReadableArray and checks each element's runtime
 * type on read: null elements raise MissingDataException, and values of another type raise
 * DataTypeException. Nested Map elements are wrapped in MapReadableObject, while elements that
 * already implement ReadableObject are returned as they are. Conversion to JSONArray recurses
 * through nested lists and maps, and toString goes through that conversion.
 */
package com.kakao.talk.network;

import java.util.List;
import java.util.Map;

import com.kakao.talk.log.AppLogger;

import org.json.JSONArray;

final class ListReadableArray implements ReadableArray {
    private final List list;

    public ListReadableArray(List list) {
        this.list = list;
    }

    @Override
    public final long getLong(int index) throws MissingDataException, DataTypeException {
        long value;
        // An index outside the list makes List.get throw IndexOutOfBoundsException rather than
        // MissingDataException.
        Object rawData = list.get(index);
        // Integer values are widened, so an element 7 read as Integer returns 7L; other numeric
        // types such as Double are rejected.
        if (rawData instanceof Integer) {
            value = ((Integer)rawData).longValue();
        } else if (rawData instanceof Long) {
            value = (Long)rawData;
        } else if (rawData == null) {
            throw new MissingDataException(index);
        } else {
            throw new DataTypeException(index);
        }
        return value;
    }

    @Override
    public final String getString(int index) throws MissingDataException, DataTypeException {
        return (String) ReadableUtils.castIndexOrThrow(index, list.get(index), String.class);
    }

    @Override
    public final ReadableObject getReadableObject(int index) throws MissingDataException, DataTypeException {
        String valueName = index + " of index";
        Object object = list.get(index);
        if (object == null) {
            throw new MissingDataException(valueName);
        }

        if (object instanceof Map) {
            return new MapReadableObject((Map) object);
        } else if (object instanceof ReadableObject) {
            return (ReadableObject) object;
        } else {
            throw new DataTypeException(valueName + ", Class Type:" + object.getClass());
        }
    }

    @Override
    public final int length() {
        return list.size();
    }

    public final String toString() {
        return toJsonArray().toString();
    }

    @Override
    public final JSONArray toJsonArray() {
        // Any exception is logged and leaves the result null.
        JSONArray array = null;
        try {
            array = toJsonArray(null);
        } catch (Exception e) {
            AppLogger.error(e);
        }
        return array;
    }

    @Override
    public final JSONArray toJsonArray(ArrayFilter filter) throws MissingDataException, DataTypeException {
        JSONArray array = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            if (filter == null || filter.accept(i)) {
                Object o = list.get(i);
                // Elements of any type not listed below, including null, are left out, so the
                // result can be shorter than the list.
                if (o instanceof Long) {
                    array.put((Long) o);
                } else if (o instanceof Integer) {
                    array.put((Integer) o);
                } else if (o instanceof Boolean) {
                    array.put((Boolean) o);
                } else if (o instanceof Double) {
                    array.put((Double) o);
                } else if (o instanceof String) {
                    array.put((String) o);
                } else if (o instanceof List) {
                    // Nested lists and maps are converted recursively without the filter, which
                    // applies only to this level.
                    array.put(new ListReadableArray((List) o).toJsonArray());
                } else if (o instanceof Map) {
                    array.put(new MapReadableObject((Map) o).toJson());
                }
            }
        }
        return array;
    }
}
