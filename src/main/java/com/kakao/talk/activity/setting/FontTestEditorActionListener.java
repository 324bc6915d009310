/*
 * Runs the same font test as the click listener when the keyboard sends Done or an Enter key
 * event.
 */
package com.kakao.talk.activity.setting;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

final class FontTestEditorActionListener implements TextView.OnEditorActionListener {
    final FontTestActivity activity;
    final EditText editText;
    final TextView resultView;

    FontTestEditorActionListener(FontTestActivity activity, EditText editText, TextView resultView) {
        this.activity = activity;
        this.editText = editText;
        this.resultView = resultView;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The event may be null for IME actions, so it is checked before its key code is read.
        if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            FontTestActivity.runTest(editText, resultView);
        }

        // Returns false in every case, even after a test run, so the editor's default handling of
        // the action still happens.
        return false;
    }
}
