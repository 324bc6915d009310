/*
 * Deferred save of one room with its merge strategy, queued by ChatLogLoader.saveChat from
 * loadChat or ChatRoomEditor.commit and executed by ChatTaskRunner; a null room writes nothing.
 */
package com.kakao.talk.chatroom;

import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.db.model.chatroom.ChatRoomTable;
import com.kakao.talk.db.model.chatroom.MergeStrategy;

final class ChatUpdateTask implements ChatTask {
    final ChatLogLoader owner;
    final ChatRoom chat;
    final MergeStrategy user;

    ChatUpdateTask(ChatLogLoader owner, ChatRoom chat, MergeStrategy user) {
        this.owner = owner;
        this.chat = chat;
        this.user = user;
    }

    @Override
    public final void execute() {
        if (this.chat != null) {
            ChatRoomTable.saveChatRoom(this.chat, this.user);
        }
    }
}
