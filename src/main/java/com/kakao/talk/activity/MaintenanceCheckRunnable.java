/*
 * Passed with AppInitRunnable to TaskQueue.postWithResult; it closes the splash waiting dialog
 * only when the application reports its services initialized, and otherwise leaves it open.
 */
package com.kakao.talk.activity;

import com.kakao.talk.application.GlobalApplication;

final class MaintenanceCheckRunnable implements Runnable {
    private final SplashActivity activity;

    MaintenanceCheckRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (GlobalApplication.getInstance().isServicesInitialized()) {
            activity.dialogHelper.dismissWaitingDialog();
        }
    }
}
