/*
 * Preference click listener that records menu code 12 through trackMenuClick and then opens the
 * chat room settings screen.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.preference.Preference;

final class ChatRoomSettingClickListener
        implements Preference.OnPreferenceClickListener {
    final SettingPreferenceActivity activity;

    ChatRoomSettingClickListener(SettingPreferenceActivity settingPreferenceActivity) {
        this.activity = settingPreferenceActivity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        this.activity.trackMenuClick(12);
        this.activity.startActivity(new Intent(this.activity.context, ChatRoomSettingsActivity.class));
        // False leaves the click open to the preference's own default handling.
        return false;
    }
}
