/*
 * Lazily created singleton that runs one GifDecodeTask per decode request on a cached thread pool.
 * The instance registers itself with GlobalApplication as a disposable. release shuts the pool
 * down and clears the instance, so a later getInstance builds a fresh one.
 */
package com.kakao.talk.util;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.db.model.EmoticonItemResource;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GifDecodeExecutor implements Releasable {
    private static volatile GifDecodeExecutor instance;
    ExecutorService executor;

    private GifDecodeExecutor() {
        this.executor = Executors.newCachedThreadPool();
    }

    public static GifDecodeExecutor getInstance() {
        // The check is repeated on the volatile field inside the lock so that only one instance is
        // built.
        if (instance == null) {
            synchronized(GifDecodeExecutor.class) {
                if (instance == null) {
                    instance = new GifDecodeExecutor();
                    GlobalApplication.getInstance().addDisposable(instance);
                }
            }
        }

        return instance;
    }

    @Override
    public final void release() {
        this.executor.shutdown();
        instance = null;
    }

    public final synchronized void decode(EmoticonItemResource resource, GifDecodedView view) {
        GifDecodeTask task = new GifDecodeTask(resource, view);
        this.executor.execute(task);
    }
}
