package com.kakao.talk.activity.friend.picker;

import com.kakao.talk.chatroom.ChatLogLoader;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.util.IntentUtils;

import org.json.JSONException;

/**
 * Handles the reply to a viral message request.
 */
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
        // When the reply includes the chat room, its latest chat is loaded locally before the
        // screen returns.
        if (response.has(SecureStrings.KEY_CHAT_ROOM)) {
            ChatLogLoader loader = new ChatLogLoader(response, (byte) 0);
            loader.loadLatestChat();
            loader.runTasks(null);
        }
        activity.setResult(-1, IntentUtils.chatRoomIntentById(activity.self, chatRoomId));
        activity.finish();
        return true;
    }
}
