/*
 * Starts InviteContactsActivity for a result under request code 103 when a
 * SettingFriendsListActivity view is clicked, so the outcome returns to that activity's
 * onActivityResult with that code.
 */
package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.view.View;

final class InviteContactsClickListener implements View.OnClickListener {
    final SettingFriendsListActivity activity;

    InviteContactsClickListener(SettingFriendsListActivity settingFriendsListActivity) {
        this.activity = settingFriendsListActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.startActivityForResult(new Intent(this.activity.context, InviteContactsActivity.class), 103);
    }
}
