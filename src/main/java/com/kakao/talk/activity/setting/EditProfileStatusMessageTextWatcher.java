/*
 * Refreshes a count label as the status message is edited, passing the full text to the activity's
 * formatByteLengthLabel after each change and showing the returned text in the given TextView.
 */
package com.kakao.talk.activity.setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

final class EditProfileStatusMessageTextWatcher implements TextWatcher {
    final EditProfileStatusMessageActivity activity;
    final TextView textView;

    EditProfileStatusMessageTextWatcher(EditProfileStatusMessageActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The label is byte-based, the same measure EditProfileStatusMessageLengthFilter uses for
        // its limit.
        textView.setText(activity.formatByteLengthLabel(s.toString()));
    }
}
