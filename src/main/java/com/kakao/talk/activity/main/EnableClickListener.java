/*
 * Dialog button handler that closes the dialog and turns the activity's settings feature flag on,
 * the reverse of CancelClickListener's choice.
 */
package com.kakao.talk.activity.main;

import android.content.DialogInterface;

final class EnableClickListener implements DialogInterface.OnClickListener {
    final MainTabActivity activity;

    EnableClickListener(MainTabActivity mainTabActivity) {
        this.activity = mainTabActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        this.activity.settings.setFeatureEnabled(true);
    }
}
