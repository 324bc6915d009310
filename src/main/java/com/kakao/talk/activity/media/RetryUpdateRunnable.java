/*
 * Runs 500 ms after a failed download and applies the same size check as ProgressUpdateRunnable,
 * so a file that reached its expected size before the error is still marked complete and shown.
 */
package com.kakao.talk.activity.media;

import java.io.File;

final class RetryUpdateRunnable implements Runnable {
    final ProgressCallback callback;

    RetryUpdateRunnable(final ProgressCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        VideoPlayerFragment videoPlayerFragment = this.callback.fragment;
        File file = this.callback.file;
        // With no reported size, the entry is marked as not auto-downloaded and nothing else
        // changes.
        if (videoPlayerFragment.expectedBytes == 0L) {
            videoPlayerFragment.mediaItem.setAutoDownload(false);
        } else {
            if (videoPlayerFragment.expectedBytes != videoPlayerFragment.totalBytes) {
                videoPlayerFragment.mediaItem.setAttachmentSize(videoPlayerFragment.expectedBytes);
            }
            if (videoPlayerFragment.expectedBytes <= file.length()) {
                videoPlayerFragment.mediaItem.setAutoDownload(true);
                videoPlayerFragment.saveMediaState();
                videoPlayerFragment.videoPath = file.getAbsolutePath();
                videoPlayerFragment.showFile(file);
            } else {
                // A short file whose entry is already not auto-downloaded needs no database write,
                // so the method returns here.
                if (!videoPlayerFragment.mediaItem.isAutoDownload()) {
                    return;
                }
                videoPlayerFragment.mediaItem.setAutoDownload(false);
                videoPlayerFragment.saveMediaState();
            }
        }
    }
}
