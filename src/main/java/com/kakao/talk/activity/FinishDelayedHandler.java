/*
 * Handler that finishes the message activity held by its WakeLockRunnable on any message;
 * WakeLockRunnable registers it for screen-off.
 */
package com.kakao.talk.activity;

final class FinishDelayedHandler extends android.os.Handler {
    final WakeLockRunnable runnable;

    FinishDelayedHandler(WakeLockRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void handleMessage(android.os.Message message) {
        super.handleMessage(message);
        this.runnable.activity.finish();
    }
}
