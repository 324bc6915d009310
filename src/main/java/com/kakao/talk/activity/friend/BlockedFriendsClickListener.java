/*
 * Click handler for a SettingFriendsListActivity view that records tracking event 4 and then opens
 * BlockedFriendsListActivity for a result under request code 104, so the outcome reaches that
 * activity's onActivityResult with that code.
 */
package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.view.View;

final class BlockedFriendsClickListener implements View.OnClickListener {
    final SettingFriendsListActivity activity;

    BlockedFriendsClickListener(SettingFriendsListActivity settingFriendsListActivity) {
        this.activity = settingFriendsListActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.trackEvent(4);
        this.activity.startActivityForResult(new Intent(this.activity.context, BlockedFriendsListActivity.class), 104);
    }
}
