/*
 * Runnable that finishes the activity owned by the given lifecycle helper when run.
 */
package com.kakao.talk.activity;

final class FinishRunnable implements Runnable {
    final ActivityLifecycleHelper helper;

    FinishRunnable(ActivityLifecycleHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        this.helper.activity.finish();
    }
}
