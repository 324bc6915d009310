package com.kakao.talk.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.kakao.talk.db.model.EmoticonItemResource;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native "gifdecode" library behind AnimatedGifLoader's two native methods, which
 * the JVM cannot load: an emoticon file is decoded with the platform's BitmapFactory as a single
 * frame (its size and one frame delay go to the view), and that frame is drawn into the bitmap.
 * A stand-in (stubs/native) for the native library; registered for every Robolectric run in
 * src/test/resources/robolectric.properties.
 */
@Implements(AnimatedGifLoader.class)
public class ShadowAnimatedGifLoader {
    private static final int FRAME_DELAY_MILLIS = 100;

    @Implementation
    protected static void decodeMeta(EmoticonItemResource resource, String path, AnimatedGifView view) {
        Bitmap frame = BitmapFactory.decodeFile(path);
        if (frame != null) {
            view.initMeta(resource, frame.getWidth(), frame.getHeight(), new int[]{FRAME_DELAY_MILLIS});
        }
    }

    @Implementation
    protected static void drawBitmap(String path, int frameIndex, Bitmap target) {
        Bitmap frame = BitmapFactory.decodeFile(path);
        if (frame != null) {
            new Canvas(target).drawBitmap(frame, 0f, 0f, null);
        }
    }
}
