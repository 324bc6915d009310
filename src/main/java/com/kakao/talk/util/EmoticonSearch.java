/*
 * Tokenizes a text against a table of emoticon strings and builds styled text in which each
 * emoticon token is drawn as a square image. The static block derives the image side once from 33
 * through ScreenUtil and logs it. getIndexTable hands the emoticon table to the tokenizer, and
 * buildSpannable walks the resulting spans in order, appending each token's text.
 */
package com.kakao.talk.util;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.widget.ResizableImageSpan;

import java.util.ArrayList;

public final class EmoticonSearch extends TextTokenizer {
    public static int emoticonSize;
    private StringIntMap emoticons;

    static {
        emoticonSize = 0;
        GlobalApplication.getInstance();
        emoticonSize = ScreenUtil.pixelsToDp(33);
        AppLogger.verbose("emoticonSize:%s", new Object[]{Integer.valueOf(emoticonSize)});
    }

    public EmoticonSearch(String fullText, StringIntMap emoticons) {
        super(fullText);
        this.emoticons = emoticons;
    }

    @Override
    protected final IndexTable getIndexTable() {
        return this.emoticons;
    }

    public final CharSequence buildSpannable(Context context) {
        // Empty input returns a plain empty string, not a SpannableStringBuilder.
        if (getLength() == 0) {
            return "";
        }
        ArrayList<TextSpan> arrayList = getResult().getSpans();
        SpannableStringBuilder s = new SpannableStringBuilder();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextSpan textSpan = (TextSpan) arrayList.get(i);
            int startIndex = s.length();
            s.append(textSpan.getText());
            // Only SMILEY tokens that the table still finds get an image; every other token stays
            // plain text.
            if (textSpan.getType() == TextType.SMILEY) {
                int index = this.emoticons.indexOf(textSpan.getText());
                if (index != -1) {
                    // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge
                    // is not covered by the image span.
                    s.setSpan(new ResizableImageSpan(context, index, emoticonSize, emoticonSize), startIndex, s.length(), 33);
                }
            }
        }
        return s;
    }
}
