/*
 * Shows the soft keyboard for the tapped view when clicked; it neither submits nor changes any
 * text.
 */
package com.kakao.talk.activity.registration;

import android.view.View;

final class PassCodeShowKeyboardClickListener implements View.OnClickListener {
    final PassCodeFormActivity activity;

    PassCodeShowKeyboardClickListener(PassCodeFormActivity activity2) {
        this.activity = activity2;
    }

    public final void onClick(View view) {
        this.activity.showSoftInput(view);
    }
}
