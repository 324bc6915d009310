/*
 * Fetches an emoticon's sound file on a background thread when no local copy exists, then loads it
 * into SoundLoader's shared SoundPool and notifies ClipboardHelper. The local path and the
 * download use the same URL from ServerUrls.regionalDownloadUrl.
 */
package com.kakao.talk.util;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.compatibility.ClipboardHelper;
import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.http.HttpDownloader;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.network.ServerUrls;

import java.io.File;

final class SoundDownloadTask implements Runnable {
    final EmoticonItemResource resource;

    SoundDownloadTask(EmoticonItemResource resource) {
        this.resource = resource;
    }

    @Override
    public final void run() {
        // Drops this worker below normal thread priority (5).
        Thread.currentThread().setPriority(3);
        File soundFile = ResourceRepository.getInstance().getFile(ServerUrls.regionalDownloadUrl(this.resource.getSound()), SecureStrings.soundFolder);
        if (!soundFile.exists()) {
            try {
                HttpDownloader downloader = new HttpDownloader(ServerUrls.regionalDownloadUrl(this.resource.getSound()));
                // The user-agent and key headers are added before download starts.
                downloader.addHeaders(ChatRequestSender.getInstance().buildUserAgentHeader());
                downloader.addHeaders(ChatRequestSender.getInstance().buildKeyHeader());
                downloader.download(soundFile);
            } catch (Exception e) {
                // A failed download is only logged; the existence check below then skips loading.
                AppLogger.error(e);
            }
        }

        if (soundFile.exists()) {
            SoundLoader.getSoundPool().load(soundFile.getAbsolutePath(), 0);
            ClipboardHelper.getInstance().notifyChanged();
        }
    }
}
