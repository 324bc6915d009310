/*
 * Opens FindFriendsActivity for a result under request code 100 when a SettingFriendsListActivity
 * view is clicked; no tracking event is sent first.
 */
package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.view.View;

final class FindFriendsClickListener2 implements View.OnClickListener {
    final SettingFriendsListActivity activity;

    FindFriendsClickListener2(SettingFriendsListActivity settingFriendsListActivity) {
        this.activity = settingFriendsListActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.startActivityForResult(new Intent(this.activity.context, FindFriendsActivity.class), 100);
    }
}
