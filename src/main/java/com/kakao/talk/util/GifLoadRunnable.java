/*
 * Downloads a missing GIF on the bitmap queue into the task's cache file, sending user-agent and
 * key headers plus a screen-size header when the size is known. It then decodes the file into the
 * first requester's view. Any failure goes to handleError. The finally block removes the path's
 * latch and, if one is present, counts it down, so waiting requests are released even when the
 * download fails.
 */
package com.kakao.talk.util;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.device.DeviceInfo;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.http.HttpDownloader;
import com.kakao.talk.network.ChatRequestSender;

final class GifLoadRunnable implements Runnable {
    final GifLatchHandler handler;

    GifLoadRunnable(GifLatchHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        GifDecodeTask task = this.handler.task;

        try {
            HttpDownloader httpDownloader = new HttpDownloader(task.resource.getServerPath());
            ChatRequestSender.getInstance();
            httpDownloader.addHeaders(ChatRequestSender.buildUserAgentHeader());
            ChatRequestSender.getInstance();
            httpDownloader.addHeaders(ChatRequestSender.buildKeyHeader());
            String size = DeviceInfo.getInstance().getScreenSize();
            // The screen-size header is skipped when the size is unknown or reported as 0x0.
            if (size != null && !size.equals("0x0")) {
                httpDownloader.addHeader(SecureStrings.HEADER_SCREEN_SIZE, size);
            }

            httpDownloader.download(task.cacheFile);
            task.decodeFile(task.cacheFile, task.view);
        } catch (Exception e) {
            task.handleError(e);
        } catch (OutOfMemoryError e) {
            System.gc();
            // Unlike in decodeFile, an out-of-memory error here also deletes the cached file.
            task.handleError(e);
        } finally {
            DecodeLatchHolder holder = (DecodeLatchHolder) GifDecodeTask.latches.remove(task.resource.getServerPath());
            if (holder != null) {
                AppLogger.verbose("GIF_DECODE", "Withdraw a latch : %d", new Object[]{--GifDecodeTask.decodeCount});
                holder.latch.countDown();
            }

        }

    }
}
