/*
 * LRU cache of decoded GIFs, built with a bound of 10, that logs each removed decoder and recycles
 * its frame bitmaps via clear.
 */
package com.kakao.talk.util;

import com.kakao.talk.log.AppLogger;

final class GifLruCache extends BoundedLruCache {
    final GifCacheManager owner;

    @Override
    protected final void onEntryRemoved(Object obj) {
        GifDecoder gif = (GifDecoder) obj;
        super.onEntryRemoved(gif);
        AppLogger.verbose("GIF_DECODE", gif.toString());
        gif.clear();
    }

    public GifLruCache(GifCacheManager owner) {
        super(10);
        this.owner = owner;
    }
}
