/*
 * Cancels an UploadBody when any message reaches it on the main looper. It raises stopped, closes
 * the input stream, reports code 1 with an UploadInterruptedException to the progress handler, and
 * unregisters itself.
 */
package com.kakao.talk.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.kakao.talk.chatroom.MediaUploader;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.log.AppLogger;

final class UploadCancelHandler extends Handler {
    final UploadBody owner;

    UploadCancelHandler(final UploadBody owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        AppLogger.debug("received Stop Message");
        owner.stopped = true;

        try {
            // The stream is null before writeTo has opened the file. The resulting
            // NullPointerException is swallowed, and the stopped flag alone then stops the upload.
            owner.inputStream.close();
        } catch (Exception e) {
        }

        Message message = Message.obtain(owner.progressHandler, 1, new UploadInterruptedException("Upload canceled"));
        owner.progressHandler.sendMessage(message);

        MediaUploader.getInstance().removeDownloadHandler((ChatSendingLog) msg.obj);
    }
}
