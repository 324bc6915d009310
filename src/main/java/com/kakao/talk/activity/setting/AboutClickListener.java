/*
 * Handles a tap on the About preference: records setting click 3 through trackSettingClick, then
 * opens AboutActivity, and returns false so the preference keeps its default click handling.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.preference.Preference;

final class AboutClickListener implements Preference.OnPreferenceClickListener {
    final SettingPreferenceActivity activity;

    AboutClickListener(final SettingPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        activity.trackSettingClick(3);
        activity.startActivity(new Intent(activity.context, AboutActivity.class));
        return false;
    }
}
