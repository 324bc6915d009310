/*
 * Defers blocking a friend until this handler receives a message. HiddenFriendDialogListener hands
 * it to ViewAnimations.slideOutAndFade, and whatever message then arrives sends the block request
 * through FriendManager.
 */
package com.kakao.talk.activity.friend;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.db.model.Friend;

final class BlockFriendHandler extends Handler {
    final Friend friend;
    final HiddenFriendDialogListener listener;

    BlockFriendHandler(HiddenFriendDialogListener hiddenFriendDialogListener, Friend friend) {
        this.listener = hiddenFriendDialogListener;
        this.friend = friend;
    }

    @Override
    public final void handleMessage(Message message) {
        // Any message starts the request. Errors come back to BlockFriendResultHandler, which
        // reaches the row through this handler's listener.
        FriendManager.getInstance().blockFriend(new BlockFriendResultHandler(this), this.friend);
        super.handleMessage(message);
    }
}
