/*
 * Records setting click 2 and opens HelpActivity from the settings preference, returning false so
 * the preference keeps its default click handling.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.preference.Preference;

final class HelpClickListener implements Preference.OnPreferenceClickListener {
    final SettingPreferenceActivity activity;

    HelpClickListener(final SettingPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        activity.trackSettingClick(2);
        activity.startActivity(new Intent(activity.context, HelpActivity.class));
        return false;
    }
}
