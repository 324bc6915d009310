/*
 * On any message, copies the chat room's current notice into the fragment's notice view. This
 * happens only when the room has a notice; otherwise the notice view is not touched.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.talk.activity.BaseFragment;
import com.kakao.talk.activity.SafeFragmentHandler;

final class ChatRoomPrepareHandler extends SafeFragmentHandler {
    final ChatRoomFragment fragment17;

    ChatRoomPrepareHandler(ChatRoomFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment17 = fragment;
    }

    @Override public final void handleSafeMessage(Message message) {
        if (this.fragment17.controller.getChatRoom().hasNotice()) {
            this.fragment17.noticeView.setNotice(this.fragment17.controller.getChatRoom().getNotice());
        }
    }
}
