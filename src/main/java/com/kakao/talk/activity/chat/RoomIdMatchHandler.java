/*
 * Dispatches the send action to the fragment when message.obj, which must be a Long, equals the
 * fragment's chat room id; any other id is ignored.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.talk.activity.BaseFragment;
import com.kakao.talk.activity.SafeFragmentHandler;
import com.kakao.talk.chatroom.ChatRoomController;

final class RoomIdMatchHandler extends SafeFragmentHandler {
    final ChatRoomFragment fragment9;

    RoomIdMatchHandler(ChatRoomFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment9 = fragment;
    }

    @Override public final void handleSafeMessage(Message message) {
        if (((Long)message.obj).equals(this.fragment9.getChatRoomId())) {
            ChatRoomFragment.dispatchAction(this.fragment9, ChatRoomController.SEND_ACTION_KEY);
        }
    }
}
