/*
 * Handles the result of deleting chat logs; message.obj is a Long array of the room id and a
 * second id. Only results for this fragment's room are acted on, and a positive second id is
 * passed to replaceChatRoom before the draft text action is dispatched.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.talk.activity.BaseFragment;
import com.kakao.talk.activity.SafeFragmentHandler;
import com.kakao.talk.chatroom.ChatLogException;
import com.kakao.talk.chatroom.ChatRoomController;
import com.kakao.talk.log.AppLogger;

final class DeleteChatLogsHandler extends SafeFragmentHandler {
    final ChatRoomFragment fragment3;

    DeleteChatLogsHandler(ChatRoomFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment3 = fragment;
    }

    @Override public final void handleSafeMessage(Message message) {
        try {
            Long[] longArr = (Long[])message.obj;
            if (longArr[0].longValue() == this.fragment3.controller.getChatRoomId()) {
                if (longArr[1] > 0) {
                    try {
                        this.fragment3.controller.replaceChatRoom(longArr[1].longValue());
                    } catch (ChatLogException e) {
                        // A failed replace is logged and reported to the chat view, and the early
                        // return skips the dispatch.
                        AppLogger.error(e);
                        this.fragment3.chatView.onError();
                        return;
                    }
                }

                ChatRoomFragment.dispatchAction(this.fragment3, ChatRoomController.TEXT_DRAFT_KEY);
            }
        } finally {
            this.fragment3.helper.hideProgress();
        }
    }
}
