/*
 * A memory cache of theme drawables keyed by resource name, with its size set by ThemeManager.
 * Entries removed in the usual way keep their bitmaps. recycleAll raises a flag around evictAll so
 * that removals made then recycle the bitmaps of BitmapDrawable values.
 */
package com.kakao.talk.chatroom;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.MemoryCache;

final class DrawableCache extends MemoryCache {

    boolean recycling;
    final ThemeManager owner;

    public DrawableCache(ThemeManager themeManager, int i) {
        super(i);
        this.owner = themeManager;
    }

    // Bitmaps are only recycled while the whole cache is being cleared
    @Override
    protected final void onEntryRemoved(Object obj, Object obj2) {
        String str = (String) obj;
        Drawable drawable = (Drawable) obj2;
        AppLogger.error("try %s recycle", new Object[]{str});
        if (this.recycling && drawable != null && drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable != null) {
                Bitmap bitmap = bitmapDrawable.getBitmap();
                // The check skips bitmaps that are already recycled, so a second call never
                // recycles the same bitmap twice.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    AppLogger.error("%s recycled", new Object[]{str});
                }
            }
        }
    }

    public final void recycleAll() {
        // The flag is set before evictAll so the removal callbacks run during it see it. It is
        // cleared afterwards so that later single evictions leave bitmaps alone.
        this.recycling = true;
        evictAll();
        this.recycling = false;
    }
}
