/*
 * Submits the pass code when the field sends the keyboard's Done action (6) or an Enter key event
 * (66). Any other action returns false, so the field handles it as usual.
 */
package com.kakao.talk.activity.registration;

import android.view.KeyEvent;
import android.widget.TextView;

final class PassCodeEditorActionListener implements TextView.OnEditorActionListener {
    final PassCodeFormActivity activity;

    PassCodeEditorActionListener(PassCodeFormActivity activity2) {
        this.activity = activity2;
    }

    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i != 6 && (keyEvent == null || keyEvent.getKeyCode() != 66)) {
            return false;
        }
        PassCodeFormActivity.submitAuthCode(this.activity);
        return true;
    }
}
