/*
 * Carries the finished crop to the activity's a(Bitmap). CropImageActivity hands this task to q.a
 * when no inline result was requested.
 */
package com.kakao.talk.activity.media.cropimage;

import android.graphics.Bitmap;

final class SaveResultTask implements Runnable {
    final CropImageActivity activity;
    final Bitmap bitmap;

    SaveResultTask(CropImageActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    public final void run() {
        activity.a(bitmap);
    }
}
