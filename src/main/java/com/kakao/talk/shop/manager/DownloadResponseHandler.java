/*
 * Reply handler for one file download in an ItemDownloadJob. A -1 result reports an error. A zip
 * file is passed to FileUtils.unzip with the profile directory, and DownloadCompleteCallback
 * continues the job afterwards. Any other file advances the job's completed count here, reports
 * progress, and then either finishes or starts the next file. On errors it notifies the listener,
 * shows an expired-item toast on 404, and deletes the file on 416 before the default handling.
 */
package com.kakao.talk.shop.manager;

import android.os.Message;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.MessageHandler;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.CacheManager;
import com.kakao.talk.util.DownloadCallback;
import com.kakao.talk.util.FileUtils;
import com.kakao.talk.util.ToastUtils;

import java.io.File;

import org.json.JSONArray;

final class DownloadResponseHandler extends MessageHandler {
    final ItemDownloadJob owner;
    final JSONArray items;
    final DownloadCallback callback;
    final File file;

    DownloadResponseHandler(final ItemDownloadJob job, final File downloadFile, final DownloadCallback cb, final JSONArray itemArray) {
        this.owner = job;
        this.file = downloadFile;
        this.callback = cb;
        this.items = itemArray;
    }

    @Override
    public final boolean handleResponse(Message message) {
        AppLogger.verbose("DOWNLOAD ENDED!!!!!! file : %s", this.file.getAbsolutePath());

        // -1 is the object DownloadHandler posts when the temp file is shorter than the expected
        // total.
        if (message.obj != null && message.obj.equals(-1)) {
            if (this.owner.listener != null) {
                this.owner.listener.onError();
            }
        } else {
            String extension = FileUtils.getExtension(this.file.getName());
            if (extension.equals("zip")) {
                File file = this.file;
                DownloadCallback callback = this.callback;

                String name = this.file.getName();
                // The flag is set when either name part appears after the first character. A match
                // at index 0 gives indexOf 0 and does not count.
                boolean showNoti = name.indexOf(SecureStrings.SHOW_NOTI_NAME_PART) > 0 || name.indexOf(SecureStrings.SHOW_NOTI_NAME_PART_ALT) > 0;
                // For zips the completed count is advanced only through the callback, not in this
                // branch.
                FileUtils.unzip(file.getAbsolutePath(), callback, CacheManager.getInstance().getProfileDir(), showNoti);
            } else {
                int curCount = this.owner.completedCount.incrementAndGet();
                if (this.owner.listener != null) {
                    this.owner.listener.onProgress(curCount, this.items.length());
                }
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
        return true;
    }

    @Override
    public final boolean handleError(Message message) throws MissingDataException {
        // The listener hears about every error status before the switch, so a 404 triggers onError
        // as well as the toast.
        if (this.owner.listener != null) {
            this.owner.listener.onError();
        }

        int httpStatus = message.getData().getInt("httpStatus");
        switch (httpStatus) {
            case 404:
                ToastUtils.showToast(R.string.label_for_item_store_expired);
                return false;
            // 416 is HTTP Range Not Satisfiable, the status for a resume offset the server cannot
            // serve. The file at this path is removed before the default handling.
            case 416:
                if (file != null) {
                    File invalidFile = new File(file.getAbsolutePath());
                    invalidFile.delete();
                }
                return super.handleError(message);
            default:
                return super.handleError(message);
        }
    }
}
