/*
 * Unzip completion callback for one file of an ItemDownloadJob. It deletes the downloaded archive,
 * increments the job's shared completed count and reports progress. It then either finishes the
 * job or starts the next file, following the same steps as the non-zip branch of
 * DownloadResponseHandler.
 */
package com.kakao.talk.shop.manager;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.DownloadCallback;

import java.io.File;

import org.json.JSONArray;

final class DownloadCompleteCallback implements DownloadCallback {
    final ItemDownloadJob owner;
    final File file;
    final JSONArray items;

    DownloadCompleteCallback(final ItemDownloadJob job, final File downloadedFile, final JSONArray itemArray) {
        this.owner = job;
        this.file = downloadedFile;
        this.items = itemArray;
    }

    @Override
    public final void onComplete() {
        if (this.file.exists()) {
            this.file.delete();
        }
        int curCount = this.owner.completedCount.incrementAndGet();
        AppLogger.verbose(".... curCount %d: ", curCount);
        if (this.owner.listener != null) {
            this.owner.listener.onProgress(curCount, this.items.length());
        }
        // The count doubles as the index of the next URL. With three items, a count of 3 ends the
        // job, while a count of 1 or 2 fetches items[1] or items[2].
        if (curCount == this.items.length()) {
            if (this.owner.listener != null) {
                this.owner.listener.onComplete();
            }
        } else {
            try {
                this.owner.downloadItems(this.items);
            } catch (Exception e) {
                AppLogger.error(e);
            }
        }
    }
}
