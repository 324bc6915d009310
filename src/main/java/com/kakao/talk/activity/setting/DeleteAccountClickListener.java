/*
 * Preference click listener that tracks menu code 10 and opens the delete account screen without
 * waiting for a result.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.preference.Preference;

final class DeleteAccountClickListener
        implements Preference.OnPreferenceClickListener {
    final SettingPreferenceActivity activity;

    DeleteAccountClickListener(SettingPreferenceActivity settingPreferenceActivity) {
        this.activity = settingPreferenceActivity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        this.activity.trackMenuClick(10);
        this.activity.startActivity(new Intent(this.activity.context, DeleteAccountActivity.class));
        // False lets the preference's default click handling run as well.
        return false;
    }
}
