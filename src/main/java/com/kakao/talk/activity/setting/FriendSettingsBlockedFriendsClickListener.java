/*
 * Records the tap, then opens the blocked friends list for a result with request code 104, the
 * code the activity gets back in onActivityResult when that list closes.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.activity.friend.BlockedFriendsListActivity;

final class FriendSettingsBlockedFriendsClickListener implements View.OnClickListener {
    final FriendSettingsActivity activity;

    FriendSettingsBlockedFriendsClickListener(FriendSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.trackAction(4);
        activity.startActivityForResult(new Intent(activity.context, BlockedFriendsListActivity.class), 104);
    }
}
