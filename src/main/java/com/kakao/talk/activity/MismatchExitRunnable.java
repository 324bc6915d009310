/*
 * Finishes the splash activity and resets the phone authentication state; DeviceCheckRunnable
 * attaches it to the device-mismatch dialog. Unlike the invalid-device path, it does not exit the
 * app.
 */
package com.kakao.talk.activity;

import com.kakao.talk.chatroom.PhoneAuthManager;

final class MismatchExitRunnable implements Runnable {
    private final SplashActivity activity;

    MismatchExitRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.finish();
        PhoneAuthManager.getInstance().resetAuthState();
    }
}
