/*
 * Submits the user name when the field sends the keyboard's Done action (6) or an Enter key event
 * (66). Any other action returns false and is left to the field.
 */
package com.kakao.talk.activity.registration;

import android.view.KeyEvent;
import android.widget.TextView;

final class UserInfoEditorActionListener implements TextView.OnEditorActionListener {
    final UserInfoFormActivity activity;

    UserInfoEditorActionListener(UserInfoFormActivity activity) {
        this.activity = activity;
    }

    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i != 6 && (keyEvent == null || keyEvent.getKeyCode() != 66)) {
            return false;
        }
        UserInfoFormActivity.submitUserName(this.activity);
        return true;
    }
}
