/*
 * Dispatches the update action to the fragment when a chat log arrives for the room it shows.
 * message.obj must be a ChatLog, and logs for other rooms are ignored by comparing room ids.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.talk.activity.BaseFragment;
import com.kakao.talk.activity.SafeFragmentHandler;
import com.kakao.talk.chatroom.ChatRoomController;
import com.kakao.talk.db.model.ChatLog;

final class LogIdMatchHandler extends SafeFragmentHandler {
    final ChatRoomFragment fragment8;

    LogIdMatchHandler(ChatRoomFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment8 = fragment;
    }

    @Override public final void handleSafeMessage(Message message) {
        if (((ChatLog)message.obj).getChatRoomId() == this.fragment8.getChatRoomId()) {
            ChatRoomFragment.dispatchAction(this.fragment8, ChatRoomController.UPDATE_ACTION_KEY);
        }
    }
}
