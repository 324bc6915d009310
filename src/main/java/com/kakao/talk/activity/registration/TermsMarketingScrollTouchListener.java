/*
 * Lets an inner view keep its touch gestures inside TermsActivity's scroll view. While a gesture
 * is in progress, the scroll view is asked not to intercept; on ACTION_UP (value 1) interception
 * is allowed again. Returning false leaves the event to the touched view.
 */
package com.kakao.talk.activity.registration;

import android.view.MotionEvent;
import android.view.View;

final class TermsMarketingScrollTouchListener implements View.OnTouchListener {
    final TermsActivity activity;

    TermsMarketingScrollTouchListener(TermsActivity TermsActivity) {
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
