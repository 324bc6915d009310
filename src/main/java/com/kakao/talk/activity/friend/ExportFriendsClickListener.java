/*
 * Starts a friends export on click once external storage passes its check and the friend list is
 * not empty. It logs action 1, shows the waiting dialog and sends a chat-info request whose reply
 * goes to ExportFriendsHandler.
 */
package com.kakao.talk.activity.friend;

import android.view.View;

import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.CacheManager;

final class ExportFriendsClickListener implements View.OnClickListener {
    final ExportImportSettingFriendsListActivity activity;

    ExportFriendsClickListener(ExportImportSettingFriendsListActivity exportImportSettingFriendsListActivity) {
        this.activity = exportImportSettingFriendsListActivity;
    }

    @Override
    public final void onClick(View view) {
        CacheManager.getInstance();
        // If either check fails, the click does nothing and shows no message.
        if (CacheManager.checkExternalStorage() && !FriendManager.getInstance().getFriends().isEmpty()) {
            this.activity.logAction(1);
            ExportFriendsHandler handler = new ExportFriendsHandler(this);
            this.activity.dialogManager.showWaitingDialog(R.string.message_for_waiting_dialog, false);
            this.activity.requestSender.requestChatInfo(handler);
        }
    }
}
