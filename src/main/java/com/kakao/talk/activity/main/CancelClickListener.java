/*
 * Dialog button handler that closes the dialog and turns the activity's settings feature flag off;
 * EnableClickListener is its counterpart that turns it on.
 */
package com.kakao.talk.activity.main;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final MainTabActivity activity;

    CancelClickListener(MainTabActivity mainTabActivity) {
        this.activity = mainTabActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        this.activity.settings.setFeatureEnabled(false);
    }
}
