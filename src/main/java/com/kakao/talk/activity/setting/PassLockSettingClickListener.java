/*
 * Preference click listener that records menu code 8 and starts the pass lock preference screen,
 * doing the same as PassLockClickListener.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.preference.Preference;

import com.kakao.talk.activity.passlock.PassLockPreferenceActivity;

final class PassLockSettingClickListener
        implements Preference.OnPreferenceClickListener {
    final SettingPreferenceActivity activity;

    PassLockSettingClickListener(SettingPreferenceActivity settingPreferenceActivity) {
        this.activity = settingPreferenceActivity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        this.activity.trackMenuClick(8);
        this.activity.startActivity(new Intent(this.activity.context, PassLockPreferenceActivity.class));
        // False means the click is not marked handled, so default preference handling may run
        // after it.
        return false;
    }
}
