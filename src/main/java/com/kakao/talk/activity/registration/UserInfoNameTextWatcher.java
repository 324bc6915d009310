/*
 * Keeps a length label in step with the name field. After each edit, the whole current text is
 * passed to getTextLengthLabel and the result is shown in the given text view. The before-change
 * and during-change callbacks do nothing.
 */
package com.kakao.talk.activity.registration;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

final class UserInfoNameTextWatcher implements TextWatcher {
    final UserInfoFormActivity activity;
    final TextView textView;

    UserInfoNameTextWatcher(UserInfoFormActivity activity2, TextView textView2) {
        this.activity = activity2;
        this.textView = textView2;
    }

    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public final void afterTextChanged(Editable editable) {
        this.textView.setText(UserInfoFormActivity.getTextLengthLabel(this.activity, editable.toString()));
    }

    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
