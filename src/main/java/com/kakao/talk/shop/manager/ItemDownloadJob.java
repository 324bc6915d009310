/*
 * Drives the download of an item's resource files one URL at a time, and later its registration
 * with the server. completedCount is shared with DownloadResponseHandler and
 * DownloadCompleteCallback. It is both the number of finished files and the index of the next URL,
 * and each finished file calls downloadItems again until the count reaches the array length.
 */
package com.kakao.talk.shop.manager;

import android.os.Handler;

import com.kakao.talk.activity.shop.digitalitem.ItemStorePurchaseType;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.shop.model.ItemStore;
import com.kakao.talk.util.CacheManager;
import com.kakao.talk.util.DownloadCallback;
import com.kakao.talk.widget.CustomDownloadProgressBar;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;

public final class ItemDownloadJob {
    DownloadListener 		listener;
    AtomicInteger 			completedCount;
    ItemStore 				shopItem;

    private ItemDownloader downloader;
    private CustomDownloadProgressBar progressBar;

    public ItemDownloadJob(final ItemStore item, CustomDownloadProgressBar progressBar) {
        completedCount = new AtomicInteger(0);
        this.progressBar = progressBar;
        shopItem = item;
    }

    public final void downloadItems(final JSONArray items) throws JSONException {
        // An empty array makes getString(0) throw JSONException. With ["a","b"] and a count of 1,
        // this fetches "b".
        String url = items.getString(completedCount.intValue());
        File file = CacheManager.getInstance().createTempFile(false, url);

        AppLogger.verbose("url:%s, tempFile:%s", url, file);

        DownloadCallback callback = new DownloadCompleteCallback(this, file, items);
        DownloadResponseHandler handler = new DownloadResponseHandler(this, file, callback, items);

        // Each call replaces downloader, so cancel reaches only the file currently in progress.
        downloader = new ItemDownloader(url, this.progressBar);
        downloader.start(handler);
    }

    public final void insertItem(ItemStorePurchaseType item, Handler handler) {
        AppLogger.verbose("INSERT INFORMATION [%d]", Thread.currentThread().getId());

        // The server reply goes to ItemInsertTask, which queues the database insert and reports to
        // handler.
        ItemInsertTask insertHandler = new ItemInsertTask(this, item, handler);

        ChatRequestSender.getInstance().sendItemType(insertHandler, this.shopItem.getKey(), item);
    }

    public final void setListener(final DownloadListener listener) {
        this.listener = listener;
    }

    public final void cancel() {
        if (downloader != null) {
            downloader.cancel();
        }
    }
}
