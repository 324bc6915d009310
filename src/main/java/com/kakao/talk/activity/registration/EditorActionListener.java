/*
 * Submits the phone number form from the keyboard when the editor reports action id 6 or a key
 * event with key code 66 arrives.
 */
package com.kakao.talk.activity.registration;

import android.view.KeyEvent;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener {
    final PhoneNumberFormActivity activity;

    EditorActionListener(PhoneNumberFormActivity phoneNumberFormActivity) {
        this.activity = phoneNumberFormActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // With any other action id, a null key event or a different key code returns false,
        // leaving the event to default handling.
        if (i != 6) {
            if (keyEvent == null || keyEvent.getKeyCode() != 66) {
                return false;
            }
        }
        PhoneNumberFormActivity.submitPhoneNumber(this.activity);
        return true;
    }
}
