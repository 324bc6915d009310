/*
 * Handles a hide-button click in the edit-friends list. It logs action 4, then asks for
 * confirmation if the hide-friend popup setting is on. Otherwise it slides the row out at once and
 * sends the hide request with HideFriendResultHandler.
 */
package com.kakao.talk.activity.friend;

import android.view.View;

import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.chatroom.ViewAnimations;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.orange.chaosland.R;

final class HideFriendClickListener2 implements View.OnClickListener {
    final EditFriendsListAdapter adapter;
    final Friend friend;

    HideFriendClickListener2(EditFriendsListAdapter editFriendsListAdapter, Friend friend) {
        this.adapter = editFriendsListAdapter;
        this.friend = friend;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.activity.logAction(4);
        if (this.adapter.activity.settings.isHideFriendPopupEnabled()) {
            // Both runnables passed here hide the friend. The handler used by
            // HideFriendFailRunnable also turns the popup setting off when the request succeeds.
            this.adapter.activity.dialogManager.showConfirmDialog(this.adapter.activity.getString(R.string.title_for_hide_friend_popup), this.adapter.activity.getString(R.string.message_for_hide_friend_popup), new HideFriendRunnable2(this, view), new HideFriendFailRunnable(this, view), this.adapter.activity.getString(R.string.OK), this.adapter.activity.getString(R.string.close_absolutely));
            return;
        }
        // view is the clicked button, and its tag is the row set by EditFriendsListAdapter, which
        // is what animates out.
        ViewAnimations.slideOutAndFade((View) view.getTag(), null);
        FriendManager.getInstance().hideFriend(new HideFriendResultHandler(this, view), this.friend);
    }
}
