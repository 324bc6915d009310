/*
 * Process-wide image loader built as a lazily created singleton, registered with the application
 * so it can be released. It owns an ImageCacheUtils worker and reads bitmaps from the shared
 * BitmapCache and from files under ResourceRepository. The display overloads differ only in which
 * ImageRequestBuilder options they set before calling showRequest. showRequest tries memory, then
 * shows a placeholder or preset bitmap and enqueues the load. loadBitmap is the synchronous path:
 * memory first, then decoding from disk and caching small results. saveBitmap writes a bitmap to
 * the same repository path.
 */
package com.kakao.talk.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.chatroom.BitmapCache;
import com.kakao.talk.device.DeviceInfo;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.BitmapUtils;
import com.kakao.talk.util.CacheException;
import com.kakao.talk.util.Releasable;
import com.kakao.talk.util.ResourceRepository;
import com.kakao.talk.util.ScreenUtil;
import com.kakao.talk.util.StringUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ImageLoader implements Releasable {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built loader to
     * other threads.
     */
    private static volatile ImageLoader instance;
    private ImageCacheUtils cache;

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                    // Registered once, when first created, so the application can call release on
                    // it.
                    GlobalApplication.getInstance().addDisposable(instance);
                }
            }
        }

        return instance;
    }

    public ImageLoader() {
        // Uses one worker thread when DeviceInfo's chipset check returns true, otherwise four.
        int threadCount = DeviceInfo.getInstance().isFujitsuChipset() ? 1 : 4;
        cache = new ImageCacheUtils(threadCount);
    }

    public final ImageCacheUtils getCache() {
        return this.cache == null ? this.cache : this.cache;
    }

    @Override
    public final void release() {
        this.cache = null;
        this.instance = null;
    }

    public final boolean isInMemory(String url) {
        getCache();
        return BitmapCache.getInstance().getBitmap(url) != null;
    }

    public final void showRequest(ImageRequest request) {
        if (request.view != null) {
            // A memory hit ends the request. On a miss the view is cleared before the placeholder
            // or load below.
            if (getCache().loadFromCache(request.view, request.url)) {
                return;
            }

            getCache().clearView(request.view);
        }

        // An empty url never reaches the queue; the placeholder is shown if one was given.
        if (StringUtils.isEmpty(request.url)) {
            if (request.placeholder != null) {
                request.view.setImageDrawable(request.placeholder);
            }

            return;
        }

        // A preset bitmap is shown at once while the queued load runs.
        if (request.bitmap != null) {
            request.view.setImageBitmap(request.bitmap);
        }

        getCache().enqueue(request);
    }

    public final void display(ImageView view, String url) {
        // withHandler(null) still attaches a HandlerLoadListener, whose callbacks do nothing with
        // a null handler.
        ImageRequest request = new ImageRequestBuilder(view, url).withHandler(null).build();
        this.showRequest(request);
    }

    public final void display(ImageView view, String url, String cacheName, Handler handler, boolean diskCache) {
        // The diskCache flag is passed in as the async option.
        ImageRequest request = new ImageRequestBuilder(view, url).withCacheDir(cacheName).withHandler(handler).withAsync(diskCache).build();
        showRequest(request);
    }

    public final void display(ImageView view, String url, Handler handler) {
        ImageRequest request = new ImageRequestBuilder(view, url).withAsync(true).withHandler(handler).withPlaceholder(null).build();
        this.showRequest(request);
    }

    public final void display(ImageView view, String url, Drawable placeholder) {
        ImageRequest request = new ImageRequestBuilder(view, url).withAsync(true).withCenterCrop(true).withPlaceholder(placeholder).build();
        this.showRequest(request);
    }

    public final void display(ImageView view, String url, String cacheDir) {
        ImageRequest request = new ImageRequestBuilder(view, url).withCacheDir(cacheDir).build();
        this.showRequest(request);
    }

    public final void display(ImageView view, String url, String cacheDir, Handler handler, int width, int height, boolean centerCrop, Bitmap bitmap) {
        ImageRequest request = new ImageRequestBuilder(view, url).withCacheDir(cacheDir).withHandler(handler).withSize(width, height).withCenterCrop(centerCrop).withBitmap(bitmap).build();
        this.showRequest(request);
    }

    public final void display(ImageView view, String url, String cacheDir, Drawable placeholder) {
        // The only overload that sets memoryCache and diskOnly.
        ImageRequest request = new ImageRequestBuilder(view, url).withCacheDir(cacheDir).withMemoryCache(true).withPlaceholder(placeholder).withDiskOnly().build();
        this.showRequest(request);
    }

    public final Bitmap getBitmap(String url) {
        return this.loadBitmapDefault(url, null);
    }

    public final Bitmap getBitmap(String url, String cacheDir) {
        return this.loadBitmapDefault(url, cacheDir);
    }

    public final Bitmap getBitmap2(String filePath) {
        return loadBitmapDefault(filePath, null);
    }

    private Bitmap loadBitmapDefault(String url, String cacheDir) {
        // Zero limits select the decodeFileScaled branch with bounds 0, 0.
        return loadBitmap(url, cacheDir, true, 0, 0);
    }

    public final Bitmap loadBitmap(String imagePath, String cacheDir, boolean memCache, int heightLimit, int widthLimit) {
        Bitmap cachedBmp = null;

        if (isInMemory(imagePath)) {
            getCache();
            cachedBmp = BitmapCache.getInstance().getBitmap(imagePath);
        } else {
            File f = ResourceRepository.getInstance().getFile(imagePath, cacheDir);
            if (f != null && f.exists()) {
                // Both limits must be positive to use decodeScaled. For example, 200 and 0 falls
                // to decodeFileScaled. Height comes before width in the argument order.
                if (heightLimit > 0 && widthLimit > 0) {
                    cachedBmp = BitmapUtils.decodeScaled(f.getAbsolutePath(), heightLimit, widthLimit);
                } else {
                    cachedBmp = BitmapUtils.decodeFileScaled(f.getAbsolutePath(), 0, 0);
                }

                if (cachedBmp != null) {
                    cachedBmp.setDensity(ScreenUtil.defaultDpi);
                    // Only files under 51,200 bytes go into memory. A 60,000-byte file is still
                    // decoded and returned, but it is only logged as too large.
                    if (memCache && f.length() < 50 * 1024) { // 50kb
                        getCache().cacheBitmap(imagePath, cachedBmp);
                    } else if (memCache) {
                        AppLogger.warn2("can't put memcache cause of too large file([%s] %s %sbytes)", new Object[] {cacheDir, imagePath, f.length()});
                    }
                } else {
                    // A file that fails to decode is deleted, so the next call finds no file and
                    // returns null.
                    f.delete();
                }
            }
        }

        return cachedBmp;
    }

    public static File saveBitmap(String url, String cacheDir, Bitmap bitmap, Bitmap.CompressFormat imageFormat) throws CacheException {
        // An empty url or a null bitmap throws before any file is opened.
        if (StringUtils.isEmpty(url) || bitmap == null) {
            throw new CacheException(String.format("key is %s, bitmap is %s", new Object[] {url, bitmap}));
        } else {
            File cacheFile = new File(ResourceRepository.getInstance().getFilePath(url, cacheDir));

            try {
                BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(cacheFile));

                try {
                    // Quality 90 only affects lossy formats such as JPEG; PNG ignores it.
                    bitmap.compress(imageFormat, 90, stream);
                } finally {
                    try {
                        stream.close();
                    } catch (Exception closeError) {
                        // If close fails, its CacheException replaces any exception thrown by
                        // compress.
                        throw new CacheException("cannot close file");
                    }
                }

                AppLogger.d("set %s, %s", url, cacheDir);
                return cacheFile;
            } catch (FileNotFoundException e) {
                // A missing directory or a path that cannot be opened surfaces here as a
                // CacheException naming the path.
                throw new CacheException(String.format("cannot open file %s", cacheFile.getAbsolutePath()), e);
            }
        }
    }
}
