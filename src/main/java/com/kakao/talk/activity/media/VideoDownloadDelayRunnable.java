/*
 * Runs 500 ms after a download response and calls VideoViewActivity.access$1400 with the handler's
 * activity and the downloaded file.
 */
package com.kakao.talk.activity.media;

final class VideoDownloadDelayRunnable implements Runnable {
    final VideoDownloadHandler handler;

    VideoDownloadDelayRunnable(VideoDownloadHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        VideoViewActivity.access$1400(this.handler.activity, this.handler.file);
    }
}
