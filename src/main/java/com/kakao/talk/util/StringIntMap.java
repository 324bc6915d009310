/*
 * Maps string keys to int values and also registers every key in a TableBuilder exposed through
 * getTable.
 */
package com.kakao.talk.util;

import java.util.HashMap;

public final class StringIntMap implements IndexTable {
    private HashMap map;
    private final TableBuilder table;

    public StringIntMap(String[] keys, int[] values) {
        map = new HashMap();
        table = new TableBuilder();
        // values must be at least as long as keys; a repeated key keeps its last value.
        for (int i = 0; i < keys.length; i++) {
            TableBuilder.put(table, keys[i], "");
            map.put(keys[i], values[i]);
        }
    }

    public final int indexOf(String key) {
        Integer idx = (Integer) map.get(key);
        // Unknown keys give -1.
        return idx == null ? -1 : idx;
    }

    @Override
    public final TableBuilder getTable() {
        return table;
    }
}
