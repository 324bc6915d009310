/*
 * First stage of loading the item box. On success it stores the received items, then sends a
 * second request whose ItemBoxRefreshCallback loads the sent items and notifies observers. The
 * waiting dialog is dismissed when a result is handled, and errors show the activity's load error
 * before base error handling runs.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.os.Message;

import com.kakao.talk.chatroom.ChatLogException;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.shop.manager.ItemBoxManager;
import com.kakao.talk.shop.model.ShopPreferences;

import java.io.IOException;

import org.json.JSONException;

final class ItemBoxLoadCallback extends ServerErrorHandler {
    final ItemBoxActivity activity;

    ItemBoxLoadCallback(ItemBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onSuccess(ReadableObject readable) throws MissingDataException, DataTypeException, ChatLogException, IOException, JSONException {
        ShopPreferences.getInstance().setEcEnabled(false);
        // The received items are stored before the follow-up request goes out, so the notification
        // sent after the second reply covers both lists.
        ItemBoxManager.getInstance().loadItemBox(readable.getReadableArray(SecureStrings.KEY_ITEMS).toJsonArray());
        // getInstance is called only for its side effect; sendEmptyRequest is invoked statically.
        ChatRequestSender.getInstance();
        ChatRequestSender.sendEmptyRequest(new ItemBoxRefreshCallback(this));
        return super.onSuccess(readable);
    }

    @Override
    public final boolean handleResult(ReadableObject readable) throws MissingDataException {
        this.activity.dialogHelper.dismissWaitingDialog();
        return super.handleResult(readable);
    }

    @Override
    public final boolean handleError(Message msg) throws MissingDataException {
        ItemBoxActivity.showLoadError(this.activity);
        return super.handleError(msg);
    }
}
