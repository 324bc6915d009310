package com.kakao.talk.util;

import android.content.Context;
import android.content.Intent;

import com.kakao.talk.activity.SplashActivity;
import com.kakao.talk.log.AppLogger;

/**
 * Opens the app again from its start screen after it was stopped for a restart.
 */
final class RestartThread extends Thread {
    private final CacheManager owner;
    private final Context context;

    RestartThread(CacheManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            // Waits half a second before reopening. An interrupt cancels the restart and leaves
            // owner.exiting unchanged.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            return;
        }
        AppLogger.info("restart %s", context.getPackageName());
        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK is needed because the context need not be an activity; CLEAR_TOP drops any
        // screens above the splash screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        // Reset only after the start screen has been launched.
        owner.exiting = false;
    }
}
