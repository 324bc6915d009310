/*
 * Handles a broadcast that carries a chat room id and drops this fragment's cached block state
 * when that id is the room the fragment shows.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.talk.activity.BaseFragment;
import com.kakao.talk.activity.SafeFragmentHandler;
import com.kakao.talk.chatroom.ChatRoomController;

final class ChatBlockStateHandler extends SafeFragmentHandler {
    final ChatRoomFragment chatFragment;

    ChatBlockStateHandler(final ChatRoomFragment chatRoomFragment, final BaseFragment baseFragment) {
        super(baseFragment);
        this.chatFragment = chatRoomFragment;
    }

    @Override
    public final void handleSafeMessage(final Message message) {
        // Long.equals is true only for another Long with the same value. A null obj throws
        // NullPointerException and a non-Long obj throws ClassCastException.
        if (((Long)message.obj).equals(this.chatFragment.getChatRoomId())) {
            ChatRoomFragment.invalidateCache(this.chatFragment, ChatRoomController.blockStateKey);
        }
    }
}
