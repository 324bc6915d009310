/*
 * Holds a batch of rooms and the merge strategy chosen by ChatLogLoader. When ChatTaskRunner
 * executes it on the database queue, each room is written through ChatRoomTable.saveChatRoom with
 * that strategy; a null list writes nothing.
 */
package com.kakao.talk.chatroom;

import java.util.List;

import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.db.model.chatroom.ChatRoomTable;
import com.kakao.talk.db.model.chatroom.MergeStrategy;

final class ChatListUpdateTask implements ChatTask {
    final ChatLogLoader owner;
    final List<ChatRoom> chats;
    final MergeStrategy user;

    ChatListUpdateTask(ChatLogLoader owner, List<ChatRoom> chats, MergeStrategy user) {
        this.owner = owner;
        this.chats = chats;
        this.user = user;
    }

    @Override
    public final void execute() {
        if (this.chats != null) {
            for (ChatRoom chatRoom : this.chats) {
                ChatRoomTable.saveChatRoom(chatRoom, this.user);
            }
        }
    }
}
