/*
 * Handles the failure notice that SplashActivity registers: it closes the waiting dialog and shows
 * a toast.
 */
package com.kakao.talk.activity;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ToastUtils;

final class MigrationFailureHandler extends Handler {
    private final SplashActivity activity;

    MigrationFailureHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // msg.obj may carry a string resource id as an Integer; a null or non-Integer obj falls
        // back to the generic migration failure message.
        int message = (msg.obj == null || !(msg.obj instanceof Integer)) ? R.string.error_message_for_migration_failure : (Integer) msg.obj;
        activity.dialogHelper.dismissWaitingDialog();
        ToastUtils.showToast(activity.context, message);
    }
}
