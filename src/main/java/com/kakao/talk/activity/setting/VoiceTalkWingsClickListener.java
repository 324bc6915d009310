/*
 * Preference listener that opens VoiceTalkWingsActivity; unlike most settings listeners here, it
 * records no menu click.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.preference.Preference;

final class VoiceTalkWingsClickListener
        implements Preference.OnPreferenceClickListener {
    final SettingPreferenceActivity activity;

    VoiceTalkWingsClickListener(SettingPreferenceActivity settingPreferenceActivity) {
        this.activity = settingPreferenceActivity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        this.activity.startActivity(new Intent(this.activity.context, VoiceTalkWingsActivity.class));
        // False leaves the default preference handling in place.
        return false;
    }
}
