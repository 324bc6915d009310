/*
 * Runs when the completion alert is confirmed: it dismisses the progress dialog first, then leaves
 * the picker through the activity's exitPicker.
 */
package com.kakao.talk.activity.friend.picker;

final class DismissRunnable implements Runnable {
    final CompleteRunnable completeRunnable;

    DismissRunnable(CompleteRunnable completeRunnable) {
        this.completeRunnable = completeRunnable;
    }

    @Override
    public final void run() {
        completeRunnable.handler.progressDialog2.dismiss();
        completeRunnable.handler.activity.exitPicker();
    }
}
