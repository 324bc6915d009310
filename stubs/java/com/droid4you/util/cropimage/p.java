/*
 * Stand-in for the crop-image library (com.droid4you.util.cropimage), which no package registry
 * serves: a bitmap together with the rotation it is shown at.
 */
package com.droid4you.util.cropimage;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class p {
    private Bitmap bitmap;
    private int rotation;

    public p(Bitmap bitmap, int degrees) {
        this.bitmap = bitmap;
        // Negatives become 0 to 359 here; the library keeps degrees % 360, so -90 stays -90.
        this.rotation = ((degrees % 360) + 360) % 360;
    }

    public int a() {
        return rotation;
    }

    public Bitmap b() {
        return bitmap;
    }

    /** Matrix that rotates the bitmap about its centre and moves it back to the origin. */
    public Matrix c() {
        Matrix matrix = new Matrix();
        if (bitmap != null && rotation != 0) {
            int cx = bitmap.getWidth() / 2;
            int cy = bitmap.getHeight() / 2;
            matrix.preTranslate(-cx, -cy);
            matrix.postRotate(rotation);
            matrix.postTranslate(e() / 2f, d() / 2f);
        }
        return matrix;
    }

    /** Height as shown (width when turned by 90 or 270 degrees). */
    public int d() {
        if (bitmap == null) {
            return 0;
        }
        return g() ? bitmap.getWidth() : bitmap.getHeight();
    }

    /** Width as shown. */
    public int e() {
        if (bitmap == null) {
            return 0;
        }
        return g() ? bitmap.getHeight() : bitmap.getWidth();
    }

    public void f() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    private boolean g() {
        return (rotation / 90) % 2 != 0;
    }
}
