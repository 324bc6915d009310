/*
 * Downloads one resource file to a temp path with resume support, then moves it into the item
 * resource directory while updating the given progress bar. start skips the network when the final
 * file already exists. Otherwise DownloadHandler receives the transfer, stores the cancel handler
 * and total size in this object's fields, and checks the temp file when the transfer ends.
 */
package com.kakao.talk.shop.manager;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.device.DeviceInfo;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.network.ServerUrls;
import com.kakao.talk.util.CacheManager;
import com.kakao.talk.util.ResourceRepository;
import com.kakao.talk.widget.CustomDownloadProgressBar;

import java.io.File;

public final class ItemDownloader {
    private String           url;
    CustomDownloadProgressBar progressBar;
    File                     tempFile;
    File                     finalFile;
    /**
     * Set from DownloadHandler.onSuccess and null until then, so cancel and the stop button do
     * nothing before that.
     */
    Handler                  handler;

    long                     totalSize = 0;

    private String fileName;

    public ItemDownloader(String url, CustomDownloadProgressBar pb) {
        this.url = url;
        progressBar = pb;

        fileName = ServerUrls.regionalDownloadUrl(url);
        finalFile = ResourceRepository.getInstance().getFile(fileName, SecureStrings.ITEM_RESOURCE_DIR);
        tempFile = CacheManager.getInstance().createTempFile(false, this.url);
        progressBar.setStopClickListener(new CancelClickListener(this));
    }

    public final void cancel() {
        if (this.handler != null) {
            this.handler.sendEmptyMessage(0);
        }
    }

    public final void start(Handler handler) {
        // States 101 and 102 both take the default branch. The existing temp file's length becomes
        // the resume offset, or 0 when there is none.
        byte state = 102;
        boolean fileExisted = finalFile.exists();
        if (fileExisted) {
            state = 100;
        } else if (tempFile.exists()) {
            state = 101;
        }

        switch (state) {
            case 100:
                progressBar.initProgressMax();
                progressBar.setProgress(100);

                // An existing final file is reported as what 2 with no object, so
                // DownloadResponseHandler sees no -1.
                Message msg = Message.obtain(handler, 2);
                handler.sendMessage(msg);
                break;
            default:
                DownloadHandler downloadHandler = new DownloadHandler(this, handler);

                ChatRequestSender.getInstance().uploadFileWithName(downloadHandler, this.fileName, tempFile, tempFile.exists() ? tempFile.length() : 0, DeviceInfo.getInstance().getScreenSize());
                break;
        }
    }
}
