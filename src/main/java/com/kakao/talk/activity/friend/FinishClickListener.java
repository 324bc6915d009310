/*
 * Closes the mini profile screen on click without setting a result code, unlike the dismiss and
 * chat listeners.
 */
package com.kakao.talk.activity.friend;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final MiniProfileActivity activity;

    FinishClickListener(MiniProfileActivity miniProfileActivity) {
        this.activity = miniProfileActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
