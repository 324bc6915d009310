package com.kakao.talk.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.util.GifDecoder;
import com.kakao.talk.util.SimpleEncryption;

import org.apache.commons.io.FileUtils;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the native "gifdecode" library behind AnimatedGifLoader's two native methods,
 * which the JVM cannot load. An emoticon file is stored with its first 128 bytes encrypted (as the
 * app's Java decoder reads it in GifDecodeTask); the rest is a plain GIF, decoded with the app's own
 * util.GifDecoder. decodeMeta hands the view the size and the frame delays (hundredths of a
 * second), or a width of 0 when the file is no GIF; drawBitmap draws one frame into the bitmap.
 * A stand-in (stubs/native) for the native library; registered for every Robolectric run in
 * src/test/resources/robolectric.properties.
 */
@Implements(AnimatedGifLoader.class)
public class ShadowAnimatedGifLoader {
    private static final int ENCRYPTED_LENGTH = 128;
    private static final Map<String, GifDecoder> decoded = new HashMap<String, GifDecoder>();

    private static synchronized GifDecoder decode(String path) throws Exception {
        File file = new File(path);
        String key = path + ':' + file.length() + ':' + file.lastModified();
        GifDecoder decoder = decoded.get(key);
        if (decoder == null) {
            byte[] data = FileUtils.readFileToByteArray(file);
            byte[] head = new byte[Math.min(ENCRYPTED_LENGTH, data.length)];
            System.arraycopy(data, 0, head, 0, head.length);
            System.arraycopy(SimpleEncryption.decryptWithDefaultKey(head), 0, data, 0, head.length);
            decoder = new GifDecoder();
            if (decoder.read(new ByteArrayInputStream(data)) != 0 || decoder.getFrameCount() == 0) {
                return null;
            }
            decoded.put(key, decoder);
        }
        return decoder;
    }

    @Implementation
    protected static void decodeMeta(EmoticonItemResource resource, String path, AnimatedGifView view) {
        GifDecoder decoder = null;
        try {
            decoder = decode(path);
        } catch (Exception e) {
            // an unreadable file is reported as a failed decode
        }
        if (decoder == null) {
            view.initMeta(resource, 0, 0, null);
            return;
        }
        int[] delays = new int[decoder.getFrameCount()];
        for (int i = 0; i < delays.length; i++) {
            delays[i] = decoder.getDelay(i) / 10;
        }
        Bitmap first = decoder.getFrame(0);
        view.initMeta(resource, first.getWidth(), first.getHeight(), delays);
    }

    @Implementation
    protected static void drawBitmap(String path, int frame, Bitmap bitmap) {
        try {
            GifDecoder decoder = decode(path);
            if (decoder != null) {
                new Canvas(bitmap).drawBitmap(decoder.getFrame(frame % decoder.getFrameCount()), 0f, 0f, null);
            }
        } catch (Exception e) {
            // the frame is left as it was, as when the native decoder fails
        }
    }
}
