/*
 * Runnable that turns the screen on for the message activity and, through the screen-off
 * registration, ties the activity's life to the screen staying on.
 */
package com.kakao.talk.activity;

import com.kakao.talk.log.AppLogger;

final class WakeLockRunnable implements Runnable {
    final MessageActivity activity;

    WakeLockRunnable(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // SCREEN_BRIGHT_WAKE_LOCK | ACQUIRE_CAUSES_WAKEUP
        ((android.os.PowerManager) this.activity.getSystemService("power")).newWakeLock(268435466, this.getClass().getSimpleName()).acquire(10000);
        AppLogger.error("acquire wake lock with timeout %s", Integer.valueOf(10000));
        // Unless keepInBackground is set, turning the screen off finishes the message activity.
        if (!MessageActivity.keepInBackground) {
            this.activity.receiver.register("ScreenReceiver.NOTIFICATION_SCREEN_OFF", new FinishDelayedHandler(this));
        }
    }
}
