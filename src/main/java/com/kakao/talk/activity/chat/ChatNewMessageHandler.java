/*
 * Reacts to a new-message event. It acknowledges the event to the chat helper and finds the chat
 * room it belongs to. If that room is this fragment's room, it asks the controller to load chat
 * logs when the room is visible, or refreshes the logs otherwise.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.talk.activity.BaseFragment;
import com.kakao.talk.activity.SafeFragmentHandler;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.ChatLogFactory;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ReadableObject;

final class ChatNewMessageHandler extends SafeFragmentHandler {
    final ChatRoomFragment chatFragment;

    ChatNewMessageHandler(final ChatRoomFragment chatRoomFragment, final BaseFragment baseFragment) {
        super(baseFragment);
        this.chatFragment = chatRoomFragment;
    }

    @Override
    public final void handleSafeMessage(final Message message) {
        // The acknowledgement comes before any check, so it also happens for other rooms and for
        // payloads that are not a ReadableObject.
        this.chatFragment.chatHelper.acknowledge();
        try {
            if (message.obj instanceof ReadableObject) {
                final ReadableObject body = (ReadableObject)message.obj;
                // Pushes of the messaging connection name the room only in their chat log.
                final long chatRoomId = body.has(SecureStrings.CHAT_ID_KEY) ? body.getLong(SecureStrings.CHAT_ID_KEY)
                        : ChatLogFactory.fromJson(body.getReadableObject(SecureStrings.CHAT_LOG_KEY)).getChatRoomId();
                // Messages for any other room fall through with no change.
                if (this.chatFragment.chatRoomController.getChatRoomId() == chatRoomId) {
                    if (ChatRoomFragment.isChatRoomVisible(this.chatFragment)) {
                        AppLogger.info("process my chatroom new message");
                        // Loaded logs are delivered to the chat helper's handler; the return skips
                        // the refresh below.
                        this.chatFragment.chatRoomController.loadChatLogs(this.chatFragment.chatHelper.getHandler());
                        return;
                    }
                    ChatRoomFragment.refreshChatLogs(this.chatFragment);
                }
            }
        } catch (Exception ex) {
            // Any failure while reading the body, such as a missing key or an unparsable chat log,
            // is logged and the message is dropped.
            AppLogger.error(ex);
        }
    }
}
