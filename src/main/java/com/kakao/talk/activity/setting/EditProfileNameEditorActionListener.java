/*
 * Submits the profile name through the activity's submitName when the keyboard sends a Done action
 * or an Enter key event.
 */
package com.kakao.talk.activity.setting;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditProfileNameEditorActionListener implements TextView.OnEditorActionListener {
    final EditProfileNameActivity activity;

    EditProfileNameEditorActionListener(EditProfileNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // For plain IME actions the event can be null, so it is checked before its key code is
        // read.
        if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            activity.submitName();
            // true marks the action as consumed; any other action returns false and keeps the
            // default handling.
            return true;
        }

        return false;
    }
}
