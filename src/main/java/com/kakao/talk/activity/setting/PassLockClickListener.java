/*
 * Preference click listener that tracks menu code 8 and opens the pass lock preference screen.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.preference.Preference;

import com.kakao.talk.activity.passlock.PassLockPreferenceActivity;

final class PassLockClickListener
        implements Preference.OnPreferenceClickListener {
    final SettingPreferenceActivity activity;

    PassLockClickListener(SettingPreferenceActivity settingPreferenceActivity) {
        this.activity = settingPreferenceActivity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        this.activity.trackMenuClick(8);
        this.activity.startActivity(new Intent(this.activity.context, PassLockPreferenceActivity.class));
        // Returning false keeps the click unconsumed; PassLockSettingClickListener uses the same
        // code and target, so either gives the same result.
        return false;
    }
}
