/*
 * Loads one emoticon GIF into a view. run looks up the cache file and decodes it directly when it
 * is present. Otherwise run messages GifLatchHandler, which lets only the first request per server
 * path download while later requests wait. decodeFile reads the file into memory, decodes it with
 * GifDecoder, caches the decoder in GifCacheManager and gives it to the view. The static latches
 * map, decodeCount and executor are shared by every task and by the handler, load and wait
 * helpers.
 */
package com.kakao.talk.util;

import android.os.Handler;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.log.AppLogger;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class GifDecodeTask implements Runnable {
    /**
     * Runs LatchWaitTask instances for requests whose path is already being downloaded.
     */
    static Executor executor = Executors.newCachedThreadPool();
    static int decodeCount = 0;
    /**
     * Maps a server path to its DecodeLatchHolder. GifLatchHandler locks on this map while
     * checking and adding entries.
     */
    static Map latches = new HashMap();
    private long startTime = 0L;
    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that
     * constructs the task, and that thread needs a looper.
     */
    private Handler handler = new GifLatchHandler(this);
    EmoticonItemResource resource;
    GifDecodedView view;
    /**
     * Set by run before any decode or error handling, both of which rely on it.
     */
    File cacheFile;

    public GifDecodeTask(EmoticonItemResource resource, GifDecodedView view) {
        this.resource = resource;
        this.view = view;
    }

    /**
     * Deleting the cached file means the next request downloads it again instead of reusing bad
     * data.
     */
    final void handleError(Throwable e) {
        AppLogger.logError(this.resource.getServerPath(), e);
        if (this.cacheFile.exists()) {
            AppLogger.warn("GIF_DECODE", "DELETE FILE(%s) cause by %s", new Object[]{this.cacheFile.getName(), e.getMessage()});
            this.cacheFile.delete();
        }

        this.view.clearGif();
    }

    @Override
    public final void run() {
        this.startTime = System.currentTimeMillis();
        ResourceRepository.getInstance();
        this.cacheFile = ResourceRepository.getFile(this.resource.getServerPath(), SecureStrings.EMOTICON_FILE_TYPE);
        if (this.cacheFile.exists()) {
            this.decodeFile(this.cacheFile, this.view);
            AppLogger.verbose("GIF_DECODE", "taking! %s(ms) - file exist!", new Object[]{System.currentTimeMillis() - this.startTime});
        } else {
            // not cached yet: download it from the handler
            this.handler.sendEmptyMessage(0);
        }

    }

    /**
     * Reads the whole file into memory, decrypts the leading bytes, decodes, then stores the
     * decoder in GifCacheManager before handing it to the view. An exception deletes the cached
     * file and clears the view.
     */
    final void decodeFile(File file, GifDecodedView view) {
        InputStream is = null;
        GifDecoder decoder = new GifDecoder();
        byte[] buf = new byte[128];
        ByteArrayOutputStream os = null;

        try {
            is = new BufferedInputStream(new FileInputStream(file));
            os = new ByteArrayOutputStream();

            try {
                int readSize = 0;

                int len;
                while((len = is.read(buf)) > 0) {
                    // only the first block read from the file is decrypted
                    if (readSize < 128) {
                        buf = SimpleEncryption.decryptWithDefaultKey(buf);
                    }

                    os.write(buf, 0, len);
                    // readSize counts the bytes copied so far; once it reaches 128, no further
                    // block is decrypted.
                    readSize += len;
                }
            } finally {
                try {
                    is.close();
                } catch (IOException ignored) {
                }

            }

            is = new ByteArrayInputStream(os.toByteArray());

            try {
                os.close();
            } catch (IOException ignored) {
            }

            // The decoder parses the decrypted bytes from memory, not the file on disk.
            decoder.read(is);
            GifCacheManager.getInstance();
            GifCacheManager.put(this.resource.getServerPath(), decoder);
            view.setGif(decoder);
            AppLogger.verbose("GIF_DECODE", "taking %s(ms) - after making file!", new Object[]{System.currentTimeMillis() - this.startTime});
        } catch (Exception e) {
            this.handleError(e);
        } catch (OutOfMemoryError e) {
            // Unlike other errors, an out-of-memory failure keeps the cached file and only logs.
            System.gc();
            AppLogger.error(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }

            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }

        }
    }
}
