package com.kakao.talk.util;

import android.text.TextUtils;

/**
 * A piece of tokenized text with its kind.
 */
public abstract class TextSpan {
    private final TextType type;
    private final String text;

    public TextSpan(TextType type, String text) {
        this.type = type;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public TextType getType() {
        return type;
    }

    /**
     * Clickable by default; plain text overrides this with false.
     */
    public boolean isClickable() {
        return true;
    }

    /** Whether the piece is markup rather than text. */
    public boolean isSpan() {
        return false;
    }

    public String toHtml() {
        // Escapes <, >, &, ' and " so the text can be placed in HTML.
        return TextUtils.htmlEncode(text);
    }
}
