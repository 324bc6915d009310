/*
 * Handles the server's reply to a remove request. On success it drops the row's item from the
 * stored item box and broadcasts EXTRA_RECEIVE_KEY so the list can reload.
 */
package com.kakao.talk.activity.shop.digitalitem;

import com.kakao.talk.chatroom.ChatLogException;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.shop.manager.ItemBoxManager;
import com.kakao.talk.util.NotificationCenter;

import java.io.IOException;

import org.json.JSONException;

final class ItemBoxRemoveCallback extends ServerErrorHandler {
    final ItemBoxRemoveClickListener parent;

    ItemBoxRemoveCallback(ItemBoxRemoveClickListener parent) {
        super(true);
        this.parent = parent;
    }

    @Override
    public final boolean onSuccess(ReadableObject readable) throws MissingDataException, DataTypeException, ChatLogException, IOException, JSONException {
        // The item is looked up by the position captured at click time, not by the listener's
        // stored item. The adapter's list must therefore still hold that item at that position
        // when the reply arrives.
        ItemBoxManager.getInstance().removeItemBox(this.parent.adapter.getModel(this.parent.position));
        NotificationCenter.getInstance().notify(ItemBoxActivity.EXTRA_RECEIVE_KEY);
        return super.onSuccess(readable);
    }
}
