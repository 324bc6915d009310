/*
 * Pairs one fully composited frame bitmap with its display delay in milliseconds.
 */
package com.kakao.talk.util;

import android.graphics.Bitmap;

final class GifFrame {
    public Bitmap image;
    public int delay;

    public GifFrame(Bitmap image, int delay) {
        this.image = image;
        this.delay = delay;
    }
}
