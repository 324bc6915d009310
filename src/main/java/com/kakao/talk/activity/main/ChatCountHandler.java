/*
 * On any message, counts the recommended friends FriendManager holds and passes that number to the
 * activity's recommend badge; what the message carries is never read.
 */
package com.kakao.talk.activity.main;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.chatroom.FriendManager;

final class ChatCountHandler extends Handler {
    final MainTabActivity activity;

    ChatCountHandler(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        this.activity.setRecommendBadge(FriendManager.getInstance().getRecommendedFriends().size());
    }
}
