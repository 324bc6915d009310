/*
 * Calls EditUserUUIDActivity.save when the keyboard sends Done or an Enter key, the same path the
 * click listener uses.
 */
package com.kakao.talk.activity.setting;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditUserUUIDEditorActionListener implements TextView.OnEditorActionListener {
    final EditUserUUIDActivity activity;

    EditUserUUIDEditorActionListener(EditUserUUIDActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The null check guards the key-event branch, since IME actions may arrive without an
        // event.
        if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            EditUserUUIDActivity.save(activity);
            // true consumes the action; other actions return false.
            return true;
        }
        return false;
    }
}
