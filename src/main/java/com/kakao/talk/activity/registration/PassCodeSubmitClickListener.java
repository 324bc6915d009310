/*
 * Handles the submit tap: it hides the soft keyboard for the tapped view, then submits the entered
 * pass code through the pass code screen.
 */
package com.kakao.talk.activity.registration;

import android.view.View;

final class PassCodeSubmitClickListener implements View.OnClickListener {
    final PassCodeFormActivity activity;

    PassCodeSubmitClickListener(PassCodeFormActivity activity2) {
        this.activity = activity2;
    }

    public final void onClick(View view) {
        this.activity.hideSoftInput(view);
        PassCodeFormActivity.submitAuthCode(this.activity);
    }
}
