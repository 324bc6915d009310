/*
 * Runs emoticon GIF loading off the UI thread: load hands each request, as a GifMetaLoadTask, to a
 * cached thread pool, and download fetches the resource's server path into the local file that
 * ResourceRepository maps it to. getLock and removeLock keep one lock object per string key in a
 * shared map, guarded by that map's own monitor. The native decodeMeta and drawBitmap come from
 * the gifdecode library, loaded once when the class initialises. Being static synchronized, they
 * share the class monitor, so at most one of them runs at a time.
 */
package com.kakao.talk.widget;

import android.graphics.Bitmap;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.device.DeviceInfo;
import com.kakao.talk.http.HttpDownloader;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.util.ResourceRepository;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AnimatedGifLoader {
    private static Executor s_threadPool = Executors.newCachedThreadPool();
    public static Map lockMap = new HashMap();

    /**
     * Returns the one lock object for the key, creating and storing it on first request; repeat
     * calls with the same key get the same object until removeLock drops it, after which a new one
     * is made.
     */
    static Object getLock(String s) {
        synchronized (lockMap) {
            Object lock = lockMap.get(s);
            if (lock == null) {
                lock = new Object();
                lockMap.put(s, lock);
            }
            return lock;
        }
    }

    static void removeLock(String s) {
        synchronized (lockMap) {
            lockMap.remove(s);
        }
    }

    public static void load(EmoticonItemResource emoticonItemResource, AnimatedGifView animatedGifView) {
        s_threadPool.execute(new GifMetaLoadTask(emoticonItemResource, animatedGifView));
    }

    public static synchronized native void decodeMeta(EmoticonItemResource emoticonItemResource, String s, AnimatedGifView animatedGifView);

    /**
     * Any exception thrown while building the request or downloading is logged and swallowed, so
     * this method returns normally either way and callers get no failure signal.
     */
    static void download(EmoticonItemResource emoticonItemResource) {
        ResourceRepository.getInstance();
        File file = ResourceRepository.getFile(emoticonItemResource.getServerPath(), SecureStrings.EMOTICON_RESOURCE_TYPE);
        try {
            HttpDownloader httpDownloader = new HttpDownloader(emoticonItemResource.getServerPath());
            ChatRequestSender.getInstance();
            httpDownloader.addHeaders(ChatRequestSender.buildUserAgentHeader());
            ChatRequestSender.getInstance();
            httpDownloader.addHeaders(ChatRequestSender.buildKeyHeader());
            String s = DeviceInfo.getInstance().getScreenSize();
            // The resolution header is only sent for a real size; both null and "0x0" leave it
            // out.
            if (s != null && !s.equals("0x0")) {
                httpDownloader.addHeader(SecureStrings.HEADER_SCREEN_RESOLUTION, s);
            }
            httpDownloader.download(file);
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }

    public static synchronized native void drawBitmap(String s, int i, Bitmap b);

    static {
        System.loadLibrary("gifdecode");
    }
}
