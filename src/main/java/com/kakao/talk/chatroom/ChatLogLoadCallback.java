package com.kakao.talk.chatroom;

import org.json.JSONException;

import com.kakao.talk.http.SilentServerHandler;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;

final class ChatLogLoadCallback extends SilentServerHandler {
    final long startId;
    final long chatRoomId;

    ChatLogLoadCallback(long startId, long chatRoomId) {
        this.startId = startId;
        this.chatRoomId = chatRoomId;
    }

    @Override
    public final boolean onSuccess(ReadableObject obj) throws MissingDataException, DataTypeException,
            JSONException {
        // Applies the returned room and logs first, so the max id read below already includes
        // them.
        ChatRoomController.applyChatLogs(obj, startId);

        final ChatRoomEditor editor = new ChatRoomEditor(chatRoomId);
        final ChatMessageTracker tracker = ChatMessageTracker.getInstance();
        long chatRoomMax = tracker.getMaxId(chatRoomId);
        // The room's last seen log id is set from the tracker's max log id, and the change is
        // stored by commit.
        editor.setRoomId(chatRoomMax);
        editor.commit();
        return true;
    }

}
