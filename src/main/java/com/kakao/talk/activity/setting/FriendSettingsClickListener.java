/*
 * Records setting click 7 and opens FriendSettingsActivity, returning false so the preference
 * keeps its default click handling after the new screen starts.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.preference.Preference;

final class FriendSettingsClickListener implements Preference.OnPreferenceClickListener {
    final SettingPreferenceActivity activity;

    FriendSettingsClickListener(final SettingPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        activity.trackSettingClick(7);
        activity.startActivity(new Intent(activity.context, FriendSettingsActivity.class));
        return false;
    }
}
