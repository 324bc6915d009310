/*
 * Called from SplashActivity.onResume after the crash check, either directly or through the lock
 * check. An incompatible version shows the downgrade dialog and stops there. Otherwise it shows a
 * waiting dialog and queues service initialization, with MaintenanceCheckRunnable as the
 * follow-up.
 */
package com.kakao.talk.activity;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.TaskQueue;

final class SplashStartupRunnable implements Runnable {
    private final SplashActivity activity;

    SplashStartupRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        boolean runServices = true;

        if (!GlobalApplication.getInstance().isVersionCompatible()) {
            runServices = false;
            activity.dialogHelper.showErrorDialog(R.string.error_message_for_downgrade, new RestartRunnable(activity));
        }

        if (runServices) {
            activity.dialogHelper.showWaitingDialog(R.string.message_for_waiting_dialog, false);

            TaskQueue.getInstance().postWithResult(new AppInitRunnable(activity), new MaintenanceCheckRunnable(activity));
        }
    }
}
