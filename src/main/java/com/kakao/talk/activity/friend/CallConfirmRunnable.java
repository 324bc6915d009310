/*
 * Runs when the call confirmation is accepted and dials without touching the dismissed flag, so
 * the dialog appears again on the next call.
 */
package com.kakao.talk.activity.friend;

final class CallConfirmRunnable implements Runnable {
    final CallClickListener parent;

    CallConfirmRunnable(CallClickListener callClickListener) {
        this.parent = callClickListener;
    }

    @Override
    public final void run() {
        this.parent.dialNumber();
    }
}
