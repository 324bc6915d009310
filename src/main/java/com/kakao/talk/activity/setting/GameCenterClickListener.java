package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.preference.Preference;

/**
 * Opens the web app (games, books) screen.
 */
final class GameCenterClickListener implements Preference.OnPreferenceClickListener {
    final SettingPreferenceActivity activity;

    GameCenterClickListener(final SettingPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        activity.startActivity(new Intent(activity.context, GameCenterActivity.class));
        // Returning false leaves the click to the preference's default handling as well.
        return false;
    }
}
