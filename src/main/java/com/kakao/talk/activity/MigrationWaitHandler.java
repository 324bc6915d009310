/*
 * Handles the upgrade notice that SplashActivity registers: it dismisses any waiting dialog first
 * and then shows one with the migration wait message.
 */
package com.kakao.talk.activity;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.orange.chaosland.R;

final class MigrationWaitHandler extends Handler {
    private final SplashActivity activity;

    MigrationWaitHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        activity.dialogHelper.dismissWaitingDialog();
        activity.dialogHelper.showWaitingDialog(R.string.message_for_waiting_migration, false);
    }
}
