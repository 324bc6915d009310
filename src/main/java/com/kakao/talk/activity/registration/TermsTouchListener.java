/*
 * While a finger is down or moving on the view, the outer scroll view is told not to intercept
 * touches, so the inner view scrolls. On ACTION_UP (1), interception is allowed again.
 */
package com.kakao.talk.activity.registration;

import android.view.MotionEvent;
import android.view.View;

final class TermsTouchListener implements View.OnTouchListener {
    final TermsActivity activity;

    TermsTouchListener(TermsActivity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 1) {
            activity.scrollView.requestDisallowInterceptTouchEvent(false);
        } else {
            activity.scrollView.requestDisallowInterceptTouchEvent(true);
        }
        // Returning false leaves the event to the view itself.
        return false;
    }
}
