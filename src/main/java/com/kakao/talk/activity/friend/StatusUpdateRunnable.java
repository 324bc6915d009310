/*
 * Runnable holding a timestamp and status fixed at construction. When run, it passes them with the
 * script interface's activity to PlusHomeActivity.access$1200.
 */
package com.kakao.talk.activity.friend;

final class StatusUpdateRunnable implements Runnable {
    final int status;
    final PlusHomeActivity.StatusHandlerScriptInterface scriptInterface;
    final long timestamp;

    StatusUpdateRunnable(PlusHomeActivity.StatusHandlerScriptInterface statusHandlerScriptInterface, long j, int i) {
        this.scriptInterface = statusHandlerScriptInterface;
        this.timestamp = j;
        this.status = i;
    }

    @Override
    public final void run() {
        PlusHomeActivity.access$1200(this.scriptInterface.activity, this.timestamp, this.status);
    }
}
