/*
 * Click handler for a SettingFriendsListActivity view that records tracking event 10 and starts
 * ExportImportSettingFriendsListActivity with plain startActivity, so no result comes back.
 */
package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.view.View;

final class ExportImportClickListener implements View.OnClickListener {
    final SettingFriendsListActivity activity;

    ExportImportClickListener(SettingFriendsListActivity settingFriendsListActivity) {
        this.activity = settingFriendsListActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.trackEvent(10);
        this.activity.startActivity(new Intent(this.activity.context, ExportImportSettingFriendsListActivity.class));
    }
}
