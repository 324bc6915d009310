/*
 * Hides one room entry whose id arrives as a Long in message.obj. The entry is looked up through
 * the chat room and marked hidden, then the rooms are refreshed and the friend updated action is
 * dispatched.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.talk.activity.BaseFragment;
import com.kakao.talk.activity.SafeFragmentHandler;
import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.db.model.chatroom.FriendItem;

final class MarkChatLogReadHandler extends SafeFragmentHandler {
    final ChatRoomFragment fragment4;

    MarkChatLogReadHandler(ChatRoomFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment4 = fragment;
    }

    @Override public final void handleSafeMessage(Message message) {
        Long l = (Long)message.obj;
        // A null id, or an id with no matching entry, ends the handling with no refresh and no
        // dispatch.
        if (l != null) {
            FriendItem dummyRoom = this.fragment4.controller.getChatRoom().getRoom(l.longValue());
            if (dummyRoom != null) {
                dummyRoom.setHidden(true);
                this.fragment4.refreshRooms();
                ChatRoomFragment.dispatchAction(this.fragment4, FriendManager.ACTION_FRIEND_UPDATED);
            }
        }
    }
}
