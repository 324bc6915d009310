package com.kakao.talk.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Prefix tree of keys: each node holds its children by character and, where a key ends, that
 * key's value.
 */
public final class TableBuilder {
    private final Map<Character, TableBuilder> children = new HashMap<Character, TableBuilder>();
    private String value;

    /**
     * An existing key's value is overwritten. A null value leaves the key unmatched, and the empty
     * key sets the root's value, which longestMatch never reports.
     */
    public static void put(TableBuilder table, String key, String value) {
        TableBuilder node = table;
        for (int i = 0; i < key.length(); i++) {
            Character c = Character.valueOf(key.charAt(i));
            TableBuilder child = node.children.get(c);
            if (child == null) {
                child = new TableBuilder();
                node.children.put(c, child);
            }
            node = child;
        }
        node.value = value;
    }

    /** Length of the longest key starting at start in text, 0 when none does. */
    int longestMatch(CharSequence text, int start) {
        TableBuilder node = this;
        int longest = 0;
        // Keeps walking past shorter keys: with keys ":)" and ":))", the text ":)))" from 0 gives
        // 3.
        for (int i = start; i < text.length(); i++) {
            node = node.children.get(Character.valueOf(text.charAt(i)));
            if (node == null) {
                break;
            }
            // Nodes without a value are only prefixes of longer keys.
            if (node.value != null) {
                longest = i - start + 1;
            }
        }
        return longest;
    }
}
