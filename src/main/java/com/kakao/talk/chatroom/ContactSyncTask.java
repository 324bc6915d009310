package com.kakao.talk.chatroom;

import android.os.Handler;

import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.http.SilentServerHandler;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.network.ReadableObject;

/**
 * Once the server call succeeds, this sends the chat room info again for the room id, chat log and
 * user id captured at creation.
 */
final class ContactSyncTask extends SilentServerHandler {
        final FriendManager owner;
        final long roomId;
        final ChatLog chatRoom;
        final long userId;

        ContactSyncTask(FriendManager outer, Handler handler, long roomId, ChatLog chatLog, long userId) {
            super(handler);
            this.owner = outer;
            this.roomId = roomId;
            this.chatRoom = chatLog;
            this.userId = userId;
        }

        @Override
        public final boolean onSuccess(ReadableObject response) {
            ChatRequestSender.getInstance().sendChatRoomInfo(null, roomId, chatRoom, userId, false);
            return true;
        }
    }
