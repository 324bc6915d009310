/*
 * Limits the status message to 80 bytes as measured by StringUtils.getByteLength, not by character
 * count.
 */
package com.kakao.talk.activity.setting;

import android.text.InputFilter;
import android.text.Spanned;

import com.kakao.talk.util.StringUtils;

final class EditProfileStatusMessageLengthFilter extends InputFilter.LengthFilter {
    final EditProfileStatusMessageActivity activity;

    EditProfileStatusMessageLengthFilter(EditProfileStatusMessageActivity activity) {
        super(80);
        this.activity = activity;
    }

    /**
     * The parent filter is not called, so only this byte check applies; with 78 bytes present, a
     * 3-byte insertion gives 81 and is dropped.
     */
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Rejects the input when the combined text would go past the limit
        if (StringUtils.getByteLength(String.format("%s%s", dest, source)) > 80) {
            return "";
        }

        return source;
    }
}
