/*
 * Broadcast picker for content handed over through an IntentParser, which onResume rebuilds from
 * the intent each time and which every send path reads. Friends get a broadcast through
 * MessageSender with a progress dialog. A chosen room or a new set of members goes through
 * sendToTarget, which either sends a link request answered by ConnectCallback or forwards to the
 * connect send screen.
 */
package com.kakao.talk.activity.friend.picker;

import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.chatroom.IntentParser;
import com.kakao.talk.config.ChatType;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.sendmessage.MessageSender;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.CacheManager;
import com.kakao.talk.util.IntentUtils;
import com.kakao.talk.util.ToastUtils;

public class ConnectBroadcastFriendsPickerActivity extends BaseBroadcastFriendsPickerActivity {

    private IntentParser kconnect;

    @Override
    protected final void sendToFriends(long[] userIds) {
        // A first send has no earlier sender to copy from.
        sendBroadcast(userIds, null);
    }

    @Override
    protected final void sendBroadcast(long[] userIds, MessageSender messageSender) {
        // Returns without sending when checkNetwork fails.
        if (!CacheManager.getInstance().checkNetwork())
            return;
        ChatType chatType = kconnect.getMessageType();
        MessageSender sender = null;
        try {
            sender = new MessageSender(userIds, chatType);
            // On a resend, the earlier sender's send item is carried over to the new sender for
            // these ids.
            if (messageSender != null)
                sender.setSendItem(messageSender.getSendItem());
        } catch (Exception e) {
            AppLogger.error(e);
            ToastUtils.showError();
            return;
        }
        BroadcastProgressDialog broadcastProgressDialog = new BroadcastProgressDialog(this, userIds, sender);
        BroadcastMessageHandler messageHandler = new BroadcastMessageHandler(this, broadcastProgressDialog);
        // Extras, text and URI are set on the sender before send is called.
        sender.setExtras(kconnect.getLinkParams());
        sender.setText(kconnect.getText());
        sender.setUri(kconnect.getUri());
        try {
            // The dialog is shown first. A failure in either show or send is logged and ends in
            // the error toast.
            broadcastProgressDialog.show();
            sender.send(messageHandler);
            return;
        } catch (Exception e) {
            AppLogger.error(e);
        }
        ToastUtils.showError();
        return;
    }

    @Override
    protected final void sendToChatRoom(ChatRoom chatRoom) {
        if (chatRoom != null)
            sendToTarget(chatRoom, null);
    }

    @Override
    protected final void sendToNewChatRoom(long userIds[]) {
        if (userIds != null)
            sendToTarget(null, userIds);
    }

    private void sendToTarget(ChatRoom chatRoom, long userIds[]) {
        if (!kconnect.isValid())
            return;
        if (!CacheManager.getInstance().checkNetwork())
            return;
        ConnectCallback connectCallback = new ConnectCallback(this);
        // A null id list becomes an empty array so the length check and the calls below can use
        // it.
        if (userIds == null)
            userIds = new long[0];
        // Example: a room gives its own id, one user gives the direct chat id with that user, and
        // two or more users leave 0.
        long chatId = 0L;
        if (chatRoom != null)
            chatId = chatRoom.getId();
        else if (userIds.length == 1)
            chatId = FriendManager.getInstance().getDirectChatId(userIds[0]);
        // Links go out as a request answered by ConnectCallback, and the picker stays open until
        // then. Other content is forwarded with the chat id, the ids and the parcel intent to the
        // send screen, and the picker closes.
        if (kconnect.isLink()) {
            try {
                kconnect.send(connectCallback, chatId, userIds);
            } catch (Exception e) {
                AppLogger.error(e);
                ToastUtils.showError();
            }
        } else {
            startActivity(IntentUtils.connectSendIntent(self, chatId, userIds, kconnect.getParcelIntent()));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        kconnect = new IntentParser(getIntent());
        // An invalid intent gets an alert whose text depends on whether it was a link, and
        // FinishRunnable closes the picker.
        if (!kconnect.isValid()) {
            ToastUtils.alert(
                    kconnect.isLink() ? R.string.error_message_for_invalid_kconnect
                            : R.string.error_message_for_unsupport_sendable_type, new FinishRunnable(this));
        }
    }

}
