package com.kakao.talk.util;

/**
 * A set of keys a TextTokenizer looks for, as a prefix tree.
 */
public interface IndexTable {
    /**
     * Returns the prefix tree of keys that a TextTokenizer matches against.
     */
    TableBuilder getTable();
}
