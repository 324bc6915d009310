/*
 * Handles the server's reply after a friend is picked as a gift recipient. If the returned
 * user_ids contain the picked friend, that friend is marked selected and the activity's selection
 * and done button are refreshed. Otherwise the friends-exist toast appears and base success
 * handling runs.
 */
package com.kakao.talk.activity.shop.digitalitem;

import com.kakao.talk.activity.chat.FriendChatTarget;
import com.kakao.talk.chatroom.ChatLogException;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableArray;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ToastUtils;

import java.io.IOException;

import org.json.JSONException;

final class ItemStoreAddFriendCallback extends ServerErrorHandler {
    final FriendChatTarget chatRoom;
    final ItemStoreFriendPickerListener parent;

    ItemStoreAddFriendCallback(ItemStoreFriendPickerListener parent, FriendChatTarget chatRoom) {
        super(true);
        this.parent = parent;
        this.chatRoom = chatRoom;
    }

    @Override
    public final boolean onSuccess(ReadableObject readable) throws MissingDataException, DataTypeException, ChatLogException, IOException, JSONException {
        ReadableArray readableArray = readable.getReadableArray("user_ids");
        int i = 0;
        // The scan stops at the first matching id and returns true straight away, skipping base
        // onSuccess. For example, user_ids [5, 9] with friend 9 match on the second pass.
        while (i < readableArray.length()) {
            if (readableArray.getLong(i) == this.chatRoom.getId()) {
                this.chatRoom.setSelected(true);
                this.parent.activity.clearSelected();
                this.parent.activity.updateDoneButton();
                return true;
            }
            i++;
        }
        ToastUtils.show(R.string.message_for_item_store_friends_exist, 0);
        return super.onSuccess(readable);
    }
}
