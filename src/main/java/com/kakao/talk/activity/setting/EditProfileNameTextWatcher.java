/*
 * Keeps a length label current while the profile name is typed: after each edit it passes the
 * whole text to the activity's formatTextLengthLabel and shows the returned text in the given
 * TextView.
 */
package com.kakao.talk.activity.setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

final class EditProfileNameTextWatcher implements TextWatcher {
    final EditProfileNameActivity activity;
    final TextView textView;

    EditProfileNameTextWatcher(EditProfileNameActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    /**
     * Only afterTextChanged does work; the other two callbacks are required by TextWatcher and
     * left empty.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        textView.setText(activity.formatTextLengthLabel(s.toString()));
    }
}
