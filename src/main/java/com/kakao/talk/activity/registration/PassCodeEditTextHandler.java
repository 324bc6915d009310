/*
 * Handler that writes a message's payload into the pass code field. Messages without a payload are
 * ignored, so the field keeps its content.
 */
package com.kakao.talk.activity.registration;

import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

final class PassCodeEditTextHandler extends Handler {
    final PassCodeFormActivity activity;
    final EditText editText;

    PassCodeEditTextHandler(PassCodeFormActivity activity2, EditText editText2) {
        this.activity = activity2;
        this.editText = editText2;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.obj != null) {
            // String.valueOf accepts any payload type and shows it in its toString form.
            this.editText.setText(String.valueOf(message.obj));
        }
    }
}
