/*
 * Stand-in for the crop-image library (com.droid4you.util.cropimage), which no package registry
 * serves: a source that can give the full-size image to crop.
 */
package com.droid4you.util.cropimage;

import android.graphics.Bitmap;

public interface r {
    /** The full-size bitmap, or null when it cannot be read. */
    Bitmap a();
}
