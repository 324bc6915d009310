/*
 * Sends the hide request once the slide-out animation delivers a message. FriendHideTask handles
 * the reply, and the message then goes on to the base Handler.
 */
package com.kakao.talk.activity.friend;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.chatroom.FriendManager;

final class FriendHideHandler extends Handler {
    final FriendHideRunnable owner;

    FriendHideHandler(final FriendHideRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(final Message message) {
        FriendManager.getInstance().hideFriend(new FriendHideTask(this), this.owner.friend);
        super.handleMessage(message);
    }
}
