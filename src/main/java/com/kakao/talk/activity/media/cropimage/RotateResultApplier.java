/*
 * Rotation counterpart of LoadResultApplier, posted by RotateTask to f. It swaps in a different
 * non-null bitmap and recycles the old p, then releases the latch.
 */
package com.kakao.talk.activity.media.cropimage;

import android.graphics.Bitmap;

import com.droid4you.util.cropimage.ImageViewTouchBase;

import java.util.concurrent.CountDownLatch;

final class RotateResultApplier implements Runnable {
    final RotateTask owner;
    final Bitmap bitmap;
    final CountDownLatch latch;

    RotateResultApplier(RotateTask owner, Bitmap bitmap, CountDownLatch latch) {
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
        // Cleared after the latch, so rotateImage accepts a new tap even while RotateTask is still
        // rerunning the face task.
        owner.activity.rotating = false;
    }
}
