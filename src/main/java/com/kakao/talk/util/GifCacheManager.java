/*
 * Keeps GIF decoders by URL in a shared LRU cache, and holds two bitmaps decoded from resources
 * for placeholder and error states. The constructor creates the cache, so getInstance must run
 * before the static put and get are used.
 */
package com.kakao.talk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;

public class GifCacheManager implements Releasable {
    /**
     * Volatile so the double-checked lock in getInstance hands out a fully built instance.
     */
    private static volatile GifCacheManager instance;
    /**
     * Static but assigned in the constructor, so each new instance replaces it.
     */
    private static BoundedLruCache cache;
    private Bitmap blankBitmap;
    private Bitmap notFoundBitmap;

    private GifCacheManager() {
        cache = new GifLruCache(this);
        blankBitmap = BitmapFactory.decodeResource(GlobalApplication.getInstance().getResources(), R.drawable.bg_emoticon_blank);
        notFoundBitmap = BitmapFactory.decodeResource(GlobalApplication.getInstance().getResources(), R.drawable.img_photo_not_found);
    }

    public static GifCacheManager getInstance() {
        if (instance == null) {
            synchronized (GifCacheManager.class) {
                if (instance == null) {
                    instance = new GifCacheManager();
                    // Done inside the lock, so the instance is added only once.
                    GlobalApplication.getInstance().addDisposable(instance);
                }
            }
        }
        return instance;
    }

    public final Bitmap getPlaceholderBitmap() {
        return this.blankBitmap;
    }

    public final Bitmap getErrorBitmap() {
        return this.notFoundBitmap;
    }

    public static void put(String url, GifDecoder decoder) {
        AppLogger.info("GIF_DECODE", "%s:%s", new Object[]{url, decoder});
        cache.put(url, decoder);
    }

    public static GifDecoder get(String url) {
        return (GifDecoder) cache.get(url);
    }

    @Override
    public final void release() {
        // Only the reference is cleared; the cache and bitmaps are left as they are.
        instance = null;
    }
}
