/*
 * Opens AlertSettingsActivity from a settings preference after recording setting click 13, and
 * returns false so the preference keeps its default click handling.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.preference.Preference;

final class AlertSettingsClickListener implements Preference.OnPreferenceClickListener {
    final SettingPreferenceActivity activity;

    AlertSettingsClickListener(final SettingPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        activity.trackSettingClick(13);
        activity.startActivity(new Intent(activity.context, AlertSettingsActivity.class));
        return false;
    }
}
