package com.kakao.talk.util;

/**
 * Kind of a piece of tokenized text.
 */
public enum TextType {
    /**
     * TextTokenizer produces only TEXT and SMILEY.
     */
    TEXT,
    SMILEY,
    ACRONYM,
    FORMAT
}
