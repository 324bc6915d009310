/*
 * Close button of the mini profile: a click finishes MiniProfileActivity without setting a result,
 * unlike the dial path in CallClickListener.
 */
package com.kakao.talk.activity.friend;

import android.view.View;

final class MiniProfileCloseListener implements android.view.View.OnClickListener {
    final MiniProfileActivity activity;

    MiniProfileCloseListener(MiniProfileActivity miniProfileActivity) {
        this.activity = miniProfileActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
