/*
 * When a broadcast's Long id matches this fragment's chat room, drops the cached chat-log reload
 * entry and then reloads the chat logs; other rooms are ignored.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.talk.activity.BaseFragment;
import com.kakao.talk.activity.SafeFragmentHandler;
import com.kakao.talk.chatroom.ChatLogCache;

final class ChatUnreadClearHandler extends SafeFragmentHandler {
    final ChatRoomFragment chatFragment;

    ChatUnreadClearHandler(final ChatRoomFragment chatRoomFragment, final BaseFragment baseFragment) {
        super(baseFragment);
        this.chatFragment = chatRoomFragment;
    }

    @Override
    public final void handleSafeMessage(final Message message) {
        // A null obj throws NullPointerException; an obj that is not a Long throws
        // ClassCastException.
        if (((Long)message.obj).equals(this.chatFragment.getChatRoomId())) {
            ChatRoomFragment.invalidateCache(this.chatFragment, ChatLogCache.chatLogReloadKey);
            ChatRoomFragment.reloadChatLogs(this.chatFragment);
        }
    }
}
