/*
 * Handles GifDecodeTask's cache-miss message on the handler's looper. Under the latches lock it
 * decides whether this request downloads the GIF or waits for another download of the same path.
 */
package com.kakao.talk.util;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.log.AppLogger;

import java.util.concurrent.CountDownLatch;

final class GifLatchHandler extends Handler {
    final GifDecodeTask task;

    GifLatchHandler(GifDecodeTask task) {
        this.task = task;
    }

    @Override
    public final void handleMessage(Message msg) {
        synchronized(GifDecodeTask.latches) {
            // the first request for a path downloads it, later ones wait on its latch
            if (!GifDecodeTask.latches.containsKey(this.task.resource.getServerPath())) {
                DecodeLatchHolder holder = new DecodeLatchHolder();
                holder.latch = new CountDownLatch(1);
                holder.view = this.task.view;
                holder.resource = this.task.resource;
                AppLogger.verbose("GIF_DECODE", "Publish a latch : %d", new Object[]{++GifDecodeTask.decodeCount});
                // Publishing the holder before posting the download lets any later request for the
                // path see it and wait.
                GifDecodeTask.latches.put(this.task.resource.getServerPath(), holder);
                TaskQueue.getInstance().postBitmap(new GifLoadRunnable(this));
            } else {
                // Waiting happens on GifDecodeTask's pool so that the looper thread is not
                // blocked.
                GifDecodeTask.executor.execute(new LatchWaitTask(this));
            }

        }
    }
}
