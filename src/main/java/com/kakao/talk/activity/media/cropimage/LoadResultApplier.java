/*
 * Applies the loaded bitmap on f. A different, non-null bitmap is given to the view and replaces
 * p, and the old p is recycled only after the view has the new one. The latch is counted down in
 * every case, because InitialLoadTask stays blocked until it is.
 */
package com.kakao.talk.activity.media.cropimage;

import android.graphics.Bitmap;

import com.droid4you.util.cropimage.ImageViewTouchBase;

import java.util.concurrent.CountDownLatch;

final class LoadResultApplier implements Runnable {
    final InitialLoadTask owner;
    final Bitmap bitmap;
    final CountDownLatch latch;

    LoadResultApplier(InitialLoadTask owner, Bitmap bitmap, CountDownLatch latch) {
        this.owner = owner;
        this.bitmap = bitmap;
        this.latch = latch;
    }
    public final void run() {
        if (bitmap != owner.activity.p) {
            if (bitmap != null) {
                ((ImageViewTouchBase)owner.activity.cropView).a(bitmap, true);
                owner.activity.p.recycle();
                owner.activity.p = bitmap;
            }
        }
        if (owner.activity.cropView.a() == 1F) {
            ((ImageViewTouchBase)owner.activity.cropView).a(true, true);
        }
        latch.countDown();
    }
}
