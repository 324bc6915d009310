/*
 * Runnable that saves a friend change. For the Me friend it stores the carried value as the
 * profile value in AppPreferences; for anyone else it calls updateV on the friend.
 */
package com.kakao.talk.db.model;

import com.kakao.talk.config.FriendType;
import com.kakao.talk.device.AppPreferences;

final class FriendUpdateTask implements Runnable {
    final Friend friend;
    final String value;

    FriendUpdateTask(Friend friend, String value) {
        this.friend = friend;
        this.value = value;
    }

    @Override
    public final void run() {
        if (this.friend.type == FriendType.Me) {
            AppPreferences.getInstance().setMyProfileValue(this.value);
        } else {
            this.friend.updateV();
        }

    }
}
