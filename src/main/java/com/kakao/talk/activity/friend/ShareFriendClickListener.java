/*
 * Starts sharing the shown friend, passing its name and share data to ActivityHelper. Unlike most
 * actions here, it leaves the profile open.
 */
package com.kakao.talk.activity.friend;

import android.view.View;

import com.kakao.talk.util.ActivityHelper;

final class ShareFriendClickListener implements View.OnClickListener {
    final MiniProfileActivity activity;

    ShareFriendClickListener(MiniProfileActivity miniProfileActivity) {
        this.activity = miniProfileActivity;
    }

    @Override
    public final void onClick(View view) {
        ActivityHelper.shareFriend(this.activity.context, this.activity.friend.getName(), this.activity.friend.getShareData());
    }
}
