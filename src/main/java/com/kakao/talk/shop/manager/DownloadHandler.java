/*
 * Network callback for one ItemDownloader request. It keeps the cancel handler that arrives on
 * success and copies progress messages into the downloader's total size and progress bar. When the
 * transfer ends it checks the temp file against that size before the result goes to the reply
 * handler, and it forwards errors with their data bundle to the reply handler.
 */
package com.kakao.talk.shop.manager;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.http.MessageHandler;
import com.kakao.talk.util.FileUtils;
import com.kakao.talk.util.ProgressInfo;

final class DownloadHandler extends MessageHandler {
    final ItemDownloader  owner;

    DownloadHandler(final ItemDownloader downloader, Handler handler) {
        super(handler);
        this.owner = downloader;
    }
    
    public final boolean onSuccess(final Message message) {
        // This handler becomes the target of message 0 from ItemDownloader.cancel and from the
        // stop button.
        this.owner.handler = (Handler) message.obj;
        return super.onSuccess(message);
    }

    public final boolean onOtherMessage(final Message message) {
        ProgressInfo info = (ProgressInfo) message.obj;
        this.owner.totalSize = info.getTotal();
        this.owner.progressBar.initProgressMax();
        this.owner.progressBar.setProgress(info.getPercent());
        return super.onOtherMessage(message);
    }

    @Override
    public final boolean handleResponse(Message message) {
        boolean handled = false;
        // A temp file shorter than the reported total counts as incomplete. It is posted as what 2
        // carrying -1, the value DownloadResponseHandler.handleResponse checks for in order to
        // report an error.
        if (this.owner.tempFile.length() < this.owner.totalSize) {
            Message reply = Message.obtain(this.replyHandler, 2, Integer.valueOf(-1));
            this.replyHandler.sendMessage(reply);
        } else {
            String extension = FileUtils.getExtension(this.requestUrl);
            handled = extension.equals("zip");
            // Zip files stay at the temp path for unzipping, and any other file is moved to the
            // final resource path. Either way the result is true.
            if (!handled) {
                this.owner.tempFile.renameTo(this.owner.finalFile);
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public final boolean handleError(Message message) {
        Message reply = Message.obtain(this.replyHandler, message.what, message.obj);
        reply.setData(message.getData());
        this.replyHandler.sendMessage(reply);

        return false;
    }
}
