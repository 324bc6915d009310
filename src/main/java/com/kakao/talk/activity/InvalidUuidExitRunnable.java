/*
 * Finishes the splash activity and then exits the app; DeviceCheckRunnable attaches it to the
 * invalid-device error dialog.
 */
package com.kakao.talk.activity;

import com.kakao.talk.util.CacheManager;

final class InvalidUuidExitRunnable implements Runnable {
    private final SplashActivity activity;

    InvalidUuidExitRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.finish();
        CacheManager.getInstance().exitApp();
    }
}
