/*
 * Handles an update to a sending chat log for this fragment's room. The controller is told about
 * the changed item, and when the status is Sent the chat view is told the send finished. After
 * that, the item changed action is dispatched.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.talk.activity.BaseFragment;
import com.kakao.talk.activity.SafeFragmentHandler;
import com.kakao.talk.chatroom.ChatRoomController;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.SendingStatus;
import com.kakao.talk.log.AppLogger;

final class SentChatLogHandler extends SafeFragmentHandler {
    final ChatRoomFragment fragment2;

    SentChatLogHandler(ChatRoomFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment2 = fragment;
    }

    @Override public final void handleSafeMessage(Message message) {
        ChatSendingLog chatSendingLog = (ChatSendingLog)message.obj;
        // Logs for other rooms are ignored entirely.
        if (chatSendingLog.getChatRoomId() == this.fragment2.controller.getChatRoomId()) {
            this.fragment2.controller.onTextItemUpdated(chatSendingLog);
            if (chatSendingLog != null && chatSendingLog.getStatus() == SendingStatus.Sent) {
                AppLogger.debug(chatSendingLog.toString());
                this.fragment2.chatView.onSent();
            }
            // Dispatched for every status of a matching log, not only Sent.
            ChatRoomFragment.dispatchAction(this.fragment2, ChatRoomController.ITEM_CHANGED_KEY);
        }
    }
}
