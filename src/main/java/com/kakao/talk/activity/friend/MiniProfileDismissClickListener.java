/*
 * Dismiss control: it changes the visibility mode, notifies the activity of the close and finishes
 * with result 0. This is the same order CloseResultListener uses, but with no server call.
 */
package com.kakao.talk.activity.friend;

import android.view.View;

final class MiniProfileDismissClickListener implements View.OnClickListener {
    final MiniProfileActivity activity;

    MiniProfileDismissClickListener(MiniProfileActivity miniProfileActivity) {
        this.activity = miniProfileActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.setVisibilityMode(8);
        MiniProfileActivity.onCloseRequested(this.activity);
        this.activity.setResult(0);
        this.activity.finish();
    }
}
