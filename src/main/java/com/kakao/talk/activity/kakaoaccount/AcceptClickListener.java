/*
 * Passes a tap on its view to the accept step that the consent activity inherits, whichever view
 * was tapped.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.view.View;

final class AcceptClickListener implements View.OnClickListener {
    final KakaoAccountAcceptActivity activity;

    AcceptClickListener(KakaoAccountAcceptActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.accept();
    }
}
