/*
 * Check box preference listener that tracks menu code 15 and copies the box's state to the push
 * setting.
 */
package com.kakao.talk.activity.setting;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

final class PreferenceToggleListener
        implements Preference.OnPreferenceClickListener {
    final SettingPreferenceActivity activity;

    PreferenceToggleListener(SettingPreferenceActivity settingPreferenceActivity) {
        this.activity = settingPreferenceActivity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        this.activity.trackMenuClick(15);
        // The check box has already flipped when the click listener runs, so isChecked gives the
        // new state; the cast requires a CheckBoxPreference.
        boolean pushGranted = ((CheckBoxPreference) preference).isChecked();
        this.activity.pushSettings.setPushEnabled(pushGranted);
        return true;
    }
}
