/*
 * Records the tap through the activity's trackAction, then opens the hidden friends list screen
 * without asking for a result.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.activity.friend.HiddenFriendsListActivity;

final class FriendSettingsHiddenFriendsClickListener implements View.OnClickListener {
    final FriendSettingsActivity activity;

    FriendSettingsHiddenFriendsClickListener(FriendSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.trackAction(9);
        activity.startActivity(new Intent(activity.context, HiddenFriendsListActivity.class));
    }
}
