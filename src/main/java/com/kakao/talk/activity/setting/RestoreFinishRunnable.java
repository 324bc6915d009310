/*
 * Runnable that finishes the restore activity; RestoreTask passes it along with the success
 * message.
 */
package com.kakao.talk.activity.setting;

final class RestoreFinishRunnable
        implements Runnable {
    final RestoreTask parent;

    RestoreFinishRunnable(RestoreTask restoreTask) {
        this.parent = restoreTask;
    }

    @Override
    public final void run() {
        this.parent.activity.finish();
    }
}
