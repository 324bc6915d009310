/*
 * Click handler for a SettingFriendsListActivity view that starts the intent from
 * IntentUtils.plusFriendListIntent, the same target as SectionMoreClickListener, with no tracking
 * and no request code.
 */
package com.kakao.talk.activity.friend;

import android.view.View;

import com.kakao.talk.util.IntentUtils;

final class SettingLinkClickListener implements View.OnClickListener {
    final SettingFriendsListActivity activity;

    SettingLinkClickListener(SettingFriendsListActivity settingFriendsListActivity) {
        this.activity = settingFriendsListActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.startActivity(IntentUtils.plusFriendListIntent(this.activity.context));
    }
}
