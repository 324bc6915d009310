/*
 * On any message, sets the badge of tab index 0 to the size of FriendManager's friend list; the
 * message itself is not read.
 */
package com.kakao.talk.activity.main;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.chatroom.FriendManager;

final class FriendCountHandler extends Handler {
    final MainTabActivity activity;

    FriendCountHandler(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        this.activity.setTabBadgeCount(0, FriendManager.getInstance().getFriends().size());
    }
}
