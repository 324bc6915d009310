/*
 * Runs once the report result message is acknowledged and refreshes the fragment's chat actions.
 */
package com.kakao.talk.activity.chat;

final class ReportDoneRunnable implements Runnable {
    final ReportResultCallback callback;

    ReportDoneRunnable(ReportResultCallback reportResultCallback) {
        this.callback = reportResultCallback;
    }

    @Override
    public final void run() {
        this.callback.listener.fragment.getChatActions().refresh();
    }
}
