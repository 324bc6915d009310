/*
 * Dialog button handler that closes the dialog, turns the settings feature flag off as
 * CancelClickListener does, and then calls ActivityHelper.launch with the activity.
 */
package com.kakao.talk.activity.main;

import android.content.DialogInterface;

import com.kakao.talk.util.ActivityHelper;

final class SaveConfirmClickListener implements DialogInterface.OnClickListener {
    final MainTabActivity activity;

    SaveConfirmClickListener(MainTabActivity mainTabActivity) {
        this.activity = mainTabActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        this.activity.settings.setFeatureEnabled(false);
        ActivityHelper.launch(this.activity);
    }
}
