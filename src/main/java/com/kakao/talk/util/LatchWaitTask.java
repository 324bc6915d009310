/*
 * Waits on another request's download latch for up to 5000 ms, then gives the decoder cached for
 * that path to this task's view.
 */
package com.kakao.talk.util;

import java.util.concurrent.TimeUnit;

final class LatchWaitTask implements Runnable {
    final GifLatchHandler handler;

    LatchWaitTask(GifLatchHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        DecodeLatchHolder holder = (DecodeLatchHolder) GifDecodeTask.latches.get(this.handler.task.resource.getServerPath());
        if (holder != null) {
            try {
                holder.latch.await(5000L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, and the cache is still read.
                e.printStackTrace();
            }
        }

        // If the download's holder is already gone from the map, nothing is set on this view.
        if (holder == null) {
            return;
        }

        GifCacheManager.getInstance();
        GifDecoder gif = GifCacheManager.get(holder.resource.getServerPath());
        // The first request's view gets it from its own download; this one goes to this task's view.
        this.handler.task.view.setGif(gif);
    }
}
