/*
 * Reloads the hidden-friends list whenever it receives a message. The message content is ignored,
 * and refreshList runs after the default Handler processing.
 */
package com.kakao.talk.activity.friend;

import android.os.Handler;
import android.os.Message;

final class HiddenFriendsHandler extends Handler {
    final HiddenFriendsListActivity activity;

    HiddenFriendsHandler(HiddenFriendsListActivity friendsListActivity) {
        this.activity = friendsListActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        this.activity.refreshList();
    }
}
