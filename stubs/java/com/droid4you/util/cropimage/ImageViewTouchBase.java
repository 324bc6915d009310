/*
 * Stand-in for the crop-image library (com.droid4you.util.cropimage), which no package registry
 * serves: an ImageView that fits its bitmap (base matrix) and can be zoomed and panned on top of
 * that (supplementary matrix).
 */
package com.droid4you.util.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class ImageViewTouchBase extends ImageView {
    private static final float MAX_FIT_SCALE = 3f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final float[] values = new float[9];
    private final Handler handler = new Handler();
    private float maxZoom = 1f;
    private Runnable onLayoutRunnable;

    /** the bitmap shown, with its rotation */
    public p i_2 = new p(null, 0);
    /** view bounds: left, right, top, bottom */
    public int m, n, o, p;

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        m = left;
        n = right;
        o = top;
        p = bottom;
        Runnable r = onLayoutRunnable;
        if (r != null) {
            onLayoutRunnable = null;
            r.run();
        }
        if (i_2.b() != null) {
            fitBase(i_2, baseMatrix);
            setImageMatrix(c());
        }
    }

    /** Shows the bitmap fitted to the view; resetSupp drops any zoom and pan. */
    public void a(Bitmap bitmap, boolean resetSupp) {
        a(new p(bitmap, 0), resetSupp);
    }

    /** Same, with the bitmap shown turned by the given degrees. */
    public void a(Bitmap bitmap, boolean resetSupp, int degrees) {
        a(new p(bitmap, degrees), resetSupp);
    }

    private void a(final p bitmap, final boolean resetSupp) {
        if (getWidth() <= 0) {
            onLayoutRunnable = new Runnable() {
                @Override
                public void run() {
                    a(bitmap, resetSupp);
                }
            };
            return;
        }
        if (bitmap.b() != null) {
            fitBase(bitmap, baseMatrix);
            super.setImageBitmap(bitmap.b());
        } else {
            baseMatrix.reset();
            super.setImageBitmap(null);
        }
        i_2 = bitmap;
        if (resetSupp) {
            suppMatrix.reset();
        }
        setImageMatrix(c());
        maxZoom = computeMaxZoom();
    }

    /** Centres the image on the axes asked for, or pulls its edges to the view's edges. */
    public void a(boolean horizontal, boolean vertical) {
        if (i_2.b() == null) {
            return;
        }
        RectF rect = new RectF(0, 0, i_2.b().getWidth(), i_2.b().getHeight());
        c().mapRect(rect);

        float deltaX = 0;
        float deltaY = 0;
        if (vertical) {
            int viewHeight = getHeight();
            if (rect.height() < viewHeight) {
                deltaY = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = viewHeight - rect.bottom;
            }
        }
        if (horizontal) {
            int viewWidth = getWidth();
            if (rect.width() < viewWidth) {
                deltaX = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
        }
        a(deltaX, deltaY);
        setImageMatrix(c());
    }

    /** Current zoom on top of the fitted size. */
    public float a() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Zooms to the scale about (centerX, centerY). */
    protected void a(float scale, float centerX, float centerY) {
        if (scale > maxZoom) {
            scale = maxZoom;
        }
        float oldScale = a();
        float deltaScale = scale / oldScale;
        suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        setImageMatrix(c());
        a(true, true);
    }

    /** Moves the image by (dx, dy) without redrawing. */
    protected void a(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
    }

    /** Pans the image by (dx, dy). */
    public void b(float dx, float dy) {
        a(dx, dy);
        setImageMatrix(c());
    }

    /** Zooms to the scale about (centerX, centerY) over 300 ms. */
    public void b(float scale, final float centerX, final float centerY) {
        final float durationMs = 300f;
        final float oldScale = a();
        final float incrementPerMs = (scale - oldScale) / durationMs;
        final long startTime = System.currentTimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                float currentMs = Math.min(durationMs, System.currentTimeMillis() - startTime);
                a(oldScale + incrementPerMs * currentMs, centerX, centerY);
                if (currentMs < durationMs) {
                    handler.post(this);
                }
            }
        });
    }

    /** base * supplementary: what the view draws with. */
    protected Matrix c() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    private void fitBase(p bitmap, Matrix matrix) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float w = bitmap.e();
        float hgt = bitmap.d();
        matrix.reset();
        float scale = Math.min(Math.min(viewWidth / w, MAX_FIT_SCALE), Math.min(viewHeight / hgt, MAX_FIT_SCALE));
        matrix.postConcat(bitmap.c());
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - w * scale) / 2f, (viewHeight - hgt * scale) / 2f);
    }

    private float computeMaxZoom() {
        if (i_2.b() == null) {
            return 1f;
        }
        float fw = (float) i_2.e() / getWidth();
        float fh = (float) i_2.d() / getHeight();
        return Math.max(fw, fh) * 4;
    }
}
