/*
 * Task half of the pair InitRunnable hands to TaskQueue.postWithResult: it starts the
 * application's services through the GlobalApplication singleton.
 */
package com.kakao.talk.activity.main;

import com.kakao.talk.application.GlobalApplication;

final class AppInitRunnable implements Runnable {
    final InitRunnable outer;

    AppInitRunnable(InitRunnable initRunnable) {
        this.outer = initRunnable;
    }

    @Override
    public final void run() {
        GlobalApplication.getInstance().initServices();
    }
}
