/*
 * Stand-in for the crop-image library (com.droid4you.util.cropimage), which no package registry
 * serves: helpers for background work behind a progress dialog and for sizing a crop.
 */
package com.droid4you.util.cropimage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;

public final class q {
    private q() {
    }

    /**
     * Runs the job on a worker thread while a progress dialog with the message is shown; the
     * dialog is dismissed through the handler when the job ends.
     */
    public static void a(Activity activity, String message, final Runnable job, final Handler handler) {
        final ProgressDialog dialog = ProgressDialog.show(activity, null, message, true, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    job.run();
                } finally {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog.isShowing()) {
                                try {
                                    dialog.dismiss();
                                } catch (IllegalArgumentException ignored) {
                                    // the window is already gone
                                }
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Scales the source so it covers targetWidth x targetHeight and cuts the centre. When the
     * source is smaller and scaleUp is false, it is centred unscaled on a target-sized bitmap.
     */
    public static Bitmap a(Matrix scaler, Bitmap source, int targetWidth, int targetHeight, boolean scaleUp) {
        int deltaX = source.getWidth() - targetWidth;
        int deltaY = source.getHeight() - targetHeight;
        if (!scaleUp && (deltaX < 0 || deltaY < 0)) {
            Bitmap target = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(target);
            int left = Math.max(0, deltaX / 2);
            int top = Math.max(0, deltaY / 2);
            Rect src = new Rect(left, top, left + Math.min(targetWidth, source.getWidth()),
                    top + Math.min(targetHeight, source.getHeight()));
            int dstX = (targetWidth - src.width()) / 2;
            int dstY = (targetHeight - src.height()) / 2;
            Rect dst = new Rect(dstX, dstY, targetWidth - dstX, targetHeight - dstY);
            canvas.drawBitmap(source, src, dst, null);
            return target;
        }

        float scale = Math.max((float) targetWidth / source.getWidth(), (float) targetHeight / source.getHeight());
        Bitmap scaled = source;
        // Scales unless the factor is exactly 1; the library leaves factors from 0.9 to 1
        // unscaled.
        if (scaler != null && scale != 1f) {
            scaler.setScale(scale, scale);
            scaled = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), scaler, true);
        }
        int x = Math.max(0, scaled.getWidth() - targetWidth) / 2;
        int y = Math.max(0, scaled.getHeight() - targetHeight) / 2;
        Bitmap result = Bitmap.createBitmap(scaled, x, y, Math.min(targetWidth, scaled.getWidth()),
                Math.min(targetHeight, scaled.getHeight()));
        if (scaled != source && scaled != result) {
            scaled.recycle();
        }
        return result;
    }
}
