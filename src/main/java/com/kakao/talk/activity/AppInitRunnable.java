/*
 * Runs the application's service initialization; SplashStartupRunnable hands it to the task queue
 * together with MaintenanceCheckRunnable.
 */
package com.kakao.talk.activity;

import com.kakao.talk.application.GlobalApplication;

final class AppInitRunnable implements Runnable {
    private final SplashActivity activity;

    AppInitRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        GlobalApplication.getInstance().initServices();
    }
}
