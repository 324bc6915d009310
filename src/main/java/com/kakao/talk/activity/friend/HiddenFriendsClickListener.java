/*
 * Records tracking event 9 for a click on a SettingFriendsListActivity view and starts
 * HiddenFriendsListActivity without asking for a result.
 */
package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.view.View;

final class HiddenFriendsClickListener implements View.OnClickListener {
    final SettingFriendsListActivity activity;

    HiddenFriendsClickListener(SettingFriendsListActivity settingFriendsListActivity) {
        this.activity = settingFriendsListActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.trackEvent(9);
        this.activity.startActivity(new Intent(this.activity.context, HiddenFriendsListActivity.class));
    }
}
