/*
 * Posts a RotateResultApplier to f with r.a() or the current p and waits on the latch until it has
 * run. It then reruns the shared face task to add a box for the new orientation.
 */
package com.kakao.talk.activity.media.cropimage;

import java.util.concurrent.CountDownLatch;

final class RotateTask implements Runnable {
    final CropImageActivity activity;

    RotateTask(CropImageActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        CountDownLatch cdl = new CountDownLatch(1);
        activity.f.post(new RotateResultApplier(this, (activity.r != null) ? activity.r.a() : activity.p, cdl));
        try {
            cdl.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

        activity.postLoadTask.run();
    }
}
