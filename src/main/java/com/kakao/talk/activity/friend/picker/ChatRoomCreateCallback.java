/*
 * Server callback for the viral request sent by ChatFriendsPickerFragmentActivity. On success it
 * reads the new chat id, loads the latest chat log when the response includes the room, and hands
 * a room intent back as the result before closing the picker.
 */
package com.kakao.talk.activity.friend.picker;

import android.content.Intent;

import com.kakao.talk.chatroom.ChatLogLoader;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.util.IntentUtils;

import org.json.JSONException;

final class ChatRoomCreateCallback extends ServerErrorHandler {
    final ChatFriendsPickerFragmentActivity activity;

    ChatRoomCreateCallback(ChatFriendsPickerFragmentActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final boolean onSuccess(ReadableObject response)
            throws MissingDataException, DataTypeException, JSONException {
        long chatRoomId = response.getLong(SecureStrings.KEY_CHAT_ID);
        // Room data in the response is run through a ChatLogLoader first, so the latest chat is
        // loaded before the room intent is built.
        if (response.has(SecureStrings.KEY_CHAT_ROOM)) {
            ChatLogLoader loader = new ChatLogLoader(response, (byte) 0);
            loader.loadLatestChat();
            loader.runTasks(null);
        }
        Intent roomIntent = IntentUtils.chatRoomIntentById(activity.self, chatRoomId);
        // a mini profile that started the picker has closed and takes no result: the room opens here
        if (activity.getIntent().getBooleanExtra(SecureStrings.EXTRA_FROM_MINI_PROFILE, false)) {
            activity.startActivity(roomIntent);
        }
        // The intent is set as the RESULT_OK result in both cases, and then the picker finishes.
        activity.setResult(-1, roomIntent);
        activity.finish();
        return true;
    }
}
