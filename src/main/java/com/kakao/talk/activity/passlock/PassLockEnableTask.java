/*
 * Turns passcode entry back on for the given lock screen and redraws its passcode view when run.
 */
package com.kakao.talk.activity.passlock;

final class PassLockEnableTask implements Runnable {
    final PassLockBaseActivity activity;

    PassLockEnableTask(PassLockBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.inputEnabled = true;
        activity.updatePasscodeView();
    }
}
