/*
 * Keeps touch gestures on the privacy text from being taken over by TermsActivity's scroll view.
 * Interception is blocked for every action except ACTION_UP (value 1), which allows it again.
 * Returning false leaves the event to the touched view.
 */
package com.kakao.talk.activity.registration;

import android.view.MotionEvent;
import android.view.View;

final class TermsPrivacyScrollTouchListener implements View.OnTouchListener {
    final TermsActivity activity;

    TermsPrivacyScrollTouchListener(TermsActivity TermsActivity) {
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
