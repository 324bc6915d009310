package com.kakao.talk.util;

import java.util.ArrayList;

/**
 * Splits a text into the keys of an index table (SMILEY pieces, longest key first) and the plain
 * text between them.
 */
public abstract class TextTokenizer {
    private final String text;
    private Result result;

    public TextTokenizer(String text) {
        // A null text is treated as empty and gives no pieces.
        this.text = text == null ? "" : text;
    }

    protected abstract IndexTable getIndexTable();

    public int getLength() {
        return text.length();
    }

    public Result getResult() {
        // Tokenized once on first use and cached; getIndexTable is not called before then.
        if (result == null) {
            result = tokenize();
        }
        return result;
    }

    private Result tokenize() {
        Result tokens = new Result();
        TableBuilder table = getIndexTable().getTable();
        StringBuilder plain = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            // Longest match first, so ":))" wins over ":)".
            int length = table.longestMatch(text, i);
            if (length > 0) {
                // The pending plain text is flushed before the smiley to keep the order of the
                // pieces.
                if (plain.length() > 0) {
                    tokens.spans.add(new PlainText(plain.toString()));
                    plain.setLength(0);
                }
                tokens.spans.add(new Smiley(text.substring(i, i + length)));
                i += length;
            } else {
                // Unmatched characters pile up, so two plain-text pieces never follow each other.
                plain.append(text.charAt(i));
                i++;
            }
        }
        // Plain text after the last smiley.
        if (plain.length() > 0) {
            tokens.spans.add(new PlainText(plain.toString()));
        }
        return tokens;
    }

    /** The pieces of the text, in order. */
    public static final class Result {
        private final ArrayList<TextSpan> spans = new ArrayList<TextSpan>();

        /**
         * The cached list itself; changes to it show in later results.
         */
        public ArrayList<TextSpan> getSpans() {
            return spans;
        }
    }

    static final class PlainText extends TextSpan {
        PlainText(String text) {
            super(TextType.TEXT, text);
        }

        @Override
        public boolean isClickable() {
            return false;
        }
    }

    static final class Smiley extends TextSpan {
        Smiley(String text) {
            super(TextType.SMILEY, text);
        }
    }
}
