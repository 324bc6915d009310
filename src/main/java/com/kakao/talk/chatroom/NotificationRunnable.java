package com.kakao.talk.chatroom;

import com.kakao.talk.util.NotificationCenter;
import com.kakao.talk.util.ToastUtils;

final class NotificationRunnable implements Runnable {
        final FriendManager owner;
        final int notificationType;

        NotificationRunnable(FriendManager outer, int notificationType) {
            this.owner = outer;
            this.notificationType = notificationType;
        }

        @Override
        public final void run() {
            // Shows the toast for notificationType, then broadcasts both the friend-list and the
            // favorite-list change events.
            ToastUtils.show(notificationType, 0);
            NotificationCenter.getInstance().notify(FriendManager.FRIENDS_CHANGED);
            NotificationCenter.getInstance().notify("notification_favorite_friends_updated");
        }
    }
