/*
 * Server reply handler for ItemDownloadJob.insertItem. On success it hands the response to
 * InsertItemRunnable on the database queue, which later posts 0 or -1 to the caller's handler.
 * onResult itself posts -1 to that handler before the default processing.
 */
package com.kakao.talk.shop.manager;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.activity.shop.digitalitem.ItemStorePurchaseType;
import com.kakao.talk.chatroom.ChatLogException;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.util.TaskQueue;

import java.io.IOException;

import org.json.JSONException;

final class ItemInsertTask extends ServerErrorHandler {
    final ItemDownloadJob           owner;
    final Handler                   handler;
    final ItemStorePurchaseType     item;

    ItemInsertTask(final ItemDownloadJob parent, final ItemStorePurchaseType purchaseType, final Handler resultHandler) {
        this.owner = parent;
        this.item = purchaseType;
        this.handler = resultHandler;
    }

    @Override
    public final boolean onSuccess(ReadableObject readableObject) throws MissingDataException, DataTypeException, ChatLogException, IOException, JSONException {
        // The insert is only queued here, so super.onSuccess may run before any row is written.
        TaskQueue.getInstance().postDb(new InsertItemRunnable(this, readableObject));
        return super.onSuccess(readableObject);
    }

    @Override
    public final void onResult(ReadableObject readableObject) throws MissingDataException {
        Message msg = Message.obtain(this.handler, -1, null);
        this.handler.sendMessage(msg);
        super.onResult(readableObject);
    }
}
