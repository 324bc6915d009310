package com.kakao.talk.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.kakao.talk.chatroom.BitmapCache;
import com.kakao.talk.http.HttpDownloader;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.BitmapUtils;
import com.kakao.talk.util.ResourceRepository;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The image engine behind ImageLoader: a request is served from the memory cache when possible,
 * else on a pool of loader threads from the file cache (ResourceRepository) or, when the file is
 * not there yet, downloaded into it; the decoded bitmap goes into the memory cache, onto the
 * request's view (unless the view was given another request meanwhile) and to its listener.
 */
public final class ImageCacheUtils {
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps each view to the URL it last asked for. Weak keys let a view the UI has dropped be
     * collected. The map is static, so every instance shares it. Both loader threads and the main
     * thread use it, so every access is under its own lock.
     */
    private static final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();

    public ImageCacheUtils(int threadCount) {
        // A fixed number of loader threads; requests beyond that wait in the executor's queue.
        executor = Executors.newFixedThreadPool(threadCount);
    }

    /** Marks a view as showing its final image, so no late request replaces it. */
    public static void markLoaded(ImageView view) {
        synchronized (pending) {
            pending.remove(view);
        }
    }

    /** Shows the url's bitmap from memory; false when it is not in memory. */
    public boolean loadFromCache(ImageView view, String url) {
        // A null URL never counts as a memory hit.
        if (url == null) {
            return false;
        }
        Bitmap bitmap = BitmapCache.getInstance().getBitmap(url);
        if (bitmap == null) {
            return false;
        }
        view.setImageBitmap(bitmap);
        // A memory hit is final, so an older request still loading for this view must not
        // overwrite it.
        markLoaded(view);
        return true;
    }

    /** Forgets the view's pending request and empties it. */
    public void clearView(ImageView view) {
        // With the entry gone, a load still running for this view finds no match in deliver and
        // leaves the view empty.
        synchronized (pending) {
            pending.remove(view);
        }
        view.setImageDrawable(null);
    }

    public void cacheBitmap(String url, Bitmap bitmap) {
        BitmapCache.getInstance().putBitmap(url, bitmap);
    }

    public void enqueue(final ImageRequest request) {
        // Registered before queueing, so the latest enqueue for a view wins; deliver sets the
        // bitmap only when the URL still matches.
        if (request.view != null) {
            synchronized (pending) {
                pending.put(request.view, request.url);
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                load(request);
            }
        });
    }

    private void load(final ImageRequest request) {
        HttpDownloader downloader = null;
        try {
            File file = ResourceRepository.getFile(request.url, request.cacheDir);
            // Download only when the file is missing. With diskOnly and no file, the request ends
            // in the error path.
            if (file != null && !file.exists() && !request.diskOnly) {
                downloader = new HttpDownloader(request.url);
                downloader.download(file);
            }
            // Scaled decoding only when both width and height are positive; otherwise the default
            // decode.
            final Bitmap bitmap = file != null && file.exists()
                    ? (request.width > 0 && request.height > 0 ? BitmapUtils.decodeScaled(file.getAbsolutePath(), request.width, request.height) : BitmapUtils.decodeFileDefault(file.getAbsolutePath()))
                    : null;
            if (bitmap == null) {
                // Thrown so that the catch reports it to the listener like any other failure.
                throw new IllegalStateException("no image for " + request.url);
            }
            // Kept in memory unless skipMemory is set without memoryCache.
            if (request.memoryCache || !request.skipMemory) {
                cacheBitmap(request.url, bitmap);
            }
            // The view and listener are touched only on the main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(request, bitmap);
                }
            });
        } catch (final Exception e) {
            AppLogger.warn(e);
            // a download that threw hands on its status (a 404 is not taken for success)
            final int httpStatus = downloader != null ? downloader.getStatusCode2() : 200;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (request.listener != null) {
                        request.listener.onError(e, httpStatus);
                    }
                }
            });
        }
    }

    private void deliver(ImageRequest request, Bitmap bitmap) {
        if (request.view != null) {
            boolean current;
            synchronized (pending) {
                // If the view was given another URL since, the bitmap is not shown. The listener
                // still gets onSuccess either way.
                current = request.url.equals(pending.get(request.view));
                if (current) {
                    pending.remove(request.view);
                }
            }
            if (current) {
                request.view.setImageBitmap(bitmap);
            }
        }
        if (request.listener != null) {
            request.listener.onSuccess();
        }
    }
}
