/*
 * On every message, marks emoticon items as loaded. When the message carries this fragment's chat
 * room id, it also dispatches the chat log update action.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.talk.activity.BaseFragment;
import com.kakao.talk.activity.SafeFragmentHandler;
import com.kakao.talk.chatroom.ChatLogCache;
import com.kakao.talk.chatroom.EmoticonItemManager;

final class ChatRoomSyncHandler extends SafeFragmentHandler {
    final ChatRoomFragment fragment13;

    ChatRoomSyncHandler(ChatRoomFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment13 = fragment;
    }

    @Override public final void handleSafeMessage(Message message) {
        EmoticonItemManager.getInstance().setLoaded(true);
        // message.obj must be a Long here; a null obj skips the dispatch, and equals compares it
        // against the boxed room id.
        if (message.obj != null && ((Long)message.obj).equals(this.fragment13.getChatRoomId())) {
            ChatRoomFragment.dispatchAction(this.fragment13, ChatLogCache.chatLogUpdateKey);
        }
    }
}
