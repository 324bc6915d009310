/*
 * Notifies FriendManager.FRIEND_UPDATED listeners through NotificationCenter, passing the edited
 * friend's id boxed as a Long.
 */
package com.kakao.talk.activity.friend;

import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.util.NotificationCenter;

final class UpdateProfileRunnable implements Runnable {
    final FriendEditNameActivity activity;

    UpdateProfileRunnable(final FriendEditNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        NotificationCenter.getInstance().notifyWithData(FriendManager.FRIEND_UPDATED, Long.valueOf(this.activity.friend.getFriendId()));
    }
}
