/*
 * Delayed work behind the play button that decides how to get the video playing. With a known path
 * it launches the viewer at once; otherwise it resumes the download through loadVideo when a chat
 * log entry exists, shows an already stored file, or starts a fresh fetch with DownloadCallback.
 */
package com.kakao.talk.activity.media;

import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.util.ResourceRepository;

import java.io.File;

final class DelayedPlayRunnable implements Runnable {
    final PlayClickListener clickListener;

    DelayedPlayRunnable(PlayClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void run() {
        VideoPlayerFragment videoPlayerFragment = this.clickListener.fragment;
        // Set first so that every showFile call reached from here plays the video instead of only
        // handing it to the gallery.
        videoPlayerFragment.playOnLoad = true;
        if (this.clickListener.fragment.videoPath == null) {
            if (this.clickListener.fragment.hasMediaItem) {
                this.clickListener.fragment.loadVideo();
                return;
            }
            File file = ResourceRepository.getInstance().getFile(this.clickListener.fragment.url, this.clickListener.fragment.category);
            if (file.exists()) {
                this.clickListener.fragment.videoPath = file.getAbsolutePath();
                this.clickListener.fragment.showFile(file);
                return;
            }
            // The callback gets the target file so it can show it once the request completes.
            DownloadCallback downloadCallback = new DownloadCallback(this.clickListener.fragment, file);
            ChatRequestSender.getInstance().uploadFile(downloadCallback, this.clickListener.fragment.url, file);
            return;
        }
        this.clickListener.fragment.launchVideoIntent();
    }
}
