/*
 * Opens the one-to-one chat with the friend shown in MiniProfileActivity, after logging action 7
 * with the referrer as extra "t". A ChatRoom is built from the friend's chat id, the user's id and
 * a member array holding only the friend's id, then started with request code 0.
 */
package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.IntentUtils;

import org.json.JSONException;

final class OpenChatClickListener implements android.view.View.OnClickListener {
    final MiniProfileActivity activity;

    OpenChatClickListener(MiniProfileActivity miniProfileActivity) {
        this.activity = miniProfileActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.logActionWithExtra(7, "t", this.activity.referrer, true);
        try {
            ChatRoom chatRoom = new ChatRoom(this.activity.friend.getChatId(), this.activity.user.getId(), new long[]{this.activity.friend.getFriendId()});
            Intent intent = IntentUtils.chatRoomIntent(this.activity.context, chatRoom);
            this.activity.startActivityForResult(intent, 0);
        } catch (JSONException e) {
            AppLogger.error(e);
        }
    }
}
