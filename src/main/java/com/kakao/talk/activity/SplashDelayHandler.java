/*
 * On the ready notice, posts DeviceCheckRunnable on the activity handler, after 0 ms when setup is
 * done and after 500 ms otherwise, whatever the message holds.
 */
package com.kakao.talk.activity;

import android.os.Handler;
import android.os.Message;

final class SplashDelayHandler extends Handler {
    private final SplashActivity activity;

    SplashDelayHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        long delay = activity.accountSettings.isSetupDone() ? 0 : 500;
        activity.handler.postDelayed(new DeviceCheckRunnable(activity), delay);
    }
}
