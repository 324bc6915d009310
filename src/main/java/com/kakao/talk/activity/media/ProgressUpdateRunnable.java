/*
 * Runs 500 ms after a download response and settles the chat log entry's state from expectedBytes
 * and the file on disk.
 */
package com.kakao.talk.activity.media;

import java.io.File;

final class ProgressUpdateRunnable implements Runnable {
    final ProgressCallback callback;

    ProgressUpdateRunnable(ProgressCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        VideoPlayerFragment videoPlayerFragment = this.callback.fragment;
        File file = this.callback.file;
        // expectedBytes stays 0 when no progress message arrived, and then the entry is only
        // marked as not auto-downloaded.
        if (videoPlayerFragment.expectedBytes == 0L) {
            videoPlayerFragment.mediaItem.setAutoDownload(false);
        } else {
            if (videoPlayerFragment.expectedBytes != videoPlayerFragment.totalBytes) {
                videoPlayerFragment.mediaItem.setAttachmentSize(videoPlayerFragment.expectedBytes);
            }
            // Example: expected 8000 with an 8000-byte file marks the entry complete, saves it and
            // shows the file; a 6000-byte file instead clears a set auto-download flag and saves.
            if (videoPlayerFragment.expectedBytes <= file.length()) {
                videoPlayerFragment.mediaItem.setAutoDownload(true);
                videoPlayerFragment.saveMediaState();
                videoPlayerFragment.videoPath = file.getAbsolutePath();
                videoPlayerFragment.showFile(file);
            } else if (videoPlayerFragment.mediaItem.isAutoDownload()) {
                videoPlayerFragment.mediaItem.setAutoDownload(false);
                videoPlayerFragment.saveMediaState();
            }
        }
    }
}
