/*
 * Chooses the bitmap to show, from r.a() when r is set or else the current p, posts a
 * LoadResultApplier to f, and waits on a latch until it has been applied. Only then does it run
 * the shared face task, so detection sees the final bitmap.
 */
package com.kakao.talk.activity.media.cropimage;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

final class InitialLoadTask implements Runnable {
    final CropImageActivity activity;

    InitialLoadTask(CropImageActivity activity) {
        this.activity = activity;
    }
    public final void run() {
        CountDownLatch cdl = new CountDownLatch(1);

        Bitmap retrievedBitmap = null;
        if (activity.r != null) {
            retrievedBitmap = activity.r.a();
        } else {
            retrievedBitmap = activity.p;
        }

        activity.f.post(new LoadResultApplier(this, retrievedBitmap, cdl));
        try {
            cdl.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

        activity.postLoadTask.run();
    }
}
