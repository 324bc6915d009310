/*
 * Unblocks a friend from the blocked-friends list. The row stored in the clicked view's tag starts
 * sliding out at the same moment the unblock request is sent, and ViewAnimationResultListener gets
 * the clicked view to handle the reply.
 */
package com.kakao.talk.activity.friend;

import android.view.View;

import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.chatroom.ViewAnimations;
import com.kakao.talk.db.model.Friend;

final class HideFriendClickListener implements android.view.View.OnClickListener {
    final BlockedFriendsAdapter parent;
    final Friend friend;

    HideFriendClickListener(BlockedFriendsAdapter blockedFriendsAdapter, Friend friend) {
        this.parent = blockedFriendsAdapter;
        this.friend = friend;
    }

    @Override
    public final void onClick(View view) {
        ViewAnimations.slideOutAndFade((View) view.getTag(), null);
        FriendManager.getInstance().unblockFriend(new ViewAnimationResultListener(this, view), this.friend);
    }
}
