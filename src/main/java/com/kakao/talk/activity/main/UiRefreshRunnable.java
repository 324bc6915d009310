/*
 * Result half of InitRunnable's pair: closes the activity's waiting dialog, then builds the main
 * tabs, reaching the activity through InitRunnable.
 */
package com.kakao.talk.activity.main;

final class UiRefreshRunnable implements Runnable {
    final InitRunnable outer;

    UiRefreshRunnable(InitRunnable initRunnable) {
        this.outer = initRunnable;
    }

    @Override
    public final void run() {
        this.outer.activity.dialogUtils.dismissWaitingDialog();
        this.outer.activity.initMainTabs();
    }
}
