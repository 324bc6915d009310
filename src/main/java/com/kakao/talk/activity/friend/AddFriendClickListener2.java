package com.kakao.talk.activity.friend;

import android.view.View;

import com.kakao.talk.chatroom.FriendManager;

/**
 * Add button of the find result: adds the found user as a friend; the reply goes to the result
 * screen's handler.
 */
final class AddFriendClickListener2 implements View.OnClickListener {
    final FindFriendsResultActivity activity;
    final FriendManager friendManager;

    AddFriendClickListener2(FindFriendsResultActivity activity, FriendManager friendManager) {
        this.activity = activity;
        this.friendManager = friendManager;
    }

    @Override
    public final void onClick(View view) {
        // Disabled before the request so repeated taps do not send the add twice. Nothing here
        // enables it again.
        view.setEnabled(false);
        this.friendManager.addFriend(this.activity.handler, this.activity.friend);
    }
}
