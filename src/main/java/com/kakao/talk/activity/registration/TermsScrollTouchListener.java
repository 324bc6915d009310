/*
 * Stops TermsActivity's scroll view from stealing a gesture that starts on the watched view.
 * Interception is blocked until ACTION_UP (value 1) allows it again. Returning false lets the view
 * handle the event itself.
 */
package com.kakao.talk.activity.registration;

import android.view.MotionEvent;
import android.view.View;

final class TermsScrollTouchListener implements View.OnTouchListener {
    final TermsActivity activity;

    TermsScrollTouchListener(TermsActivity TermsActivity) {
        this.activity = TermsActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == 1) {
            this.activity.scrollView.requestDisallowInterceptTouchEvent(false);
        } else {
            this.activity.scrollView.requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }
}
