/*
 * Second stage of item box loading, chained from ItemBoxLoadCallback. It stores the sent items and
 * notifies observers under EXTRA_RECEIVE_KEY so the screen can refresh. It closes the activity's
 * waiting dialog whenever the base class hides its own. Errors show the same load error as the
 * first stage.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.os.Message;

import com.kakao.talk.chatroom.ChatLogException;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.shop.manager.ItemBoxManager;
import com.kakao.talk.util.NotificationCenter;

import java.io.IOException;

import org.json.JSONException;

final class ItemBoxRefreshCallback extends ServerErrorHandler {
    final ItemBoxLoadCallback parent;

    ItemBoxRefreshCallback(ItemBoxLoadCallback parent) {
        this.parent = parent;
    }

    @Override
    public final boolean onSuccess(ReadableObject readable) throws MissingDataException, DataTypeException, ChatLogException, IOException, JSONException {
        ItemBoxManager.getInstance().loadSentItemBox(readable.getReadableArray(SecureStrings.KEY_ITEMS).toJsonArray());
        // The notification fires only after both the received and the sent lists have been stored.
        NotificationCenter.getInstance().notify(ItemBoxActivity.EXTRA_RECEIVE_KEY);
        return super.onSuccess(readable);
    }

    @Override
    protected final void hideWaitingDialog(Message msg) {
        super.hideWaitingDialog(msg);
        // The base dialog handling runs first, and then the activity's own waiting dialog is
        // dismissed.
        this.parent.activity.dialogHelper.dismissWaitingDialog();
    }

    @Override
    public final boolean handleError(Message msg) throws MissingDataException {
        ItemBoxActivity.showLoadError(this.parent.activity);
        return super.handleError(msg);
    }
}
