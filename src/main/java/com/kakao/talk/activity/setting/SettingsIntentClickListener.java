/*
 * Records setting click 6 and starts the intent that IntentUtils.itemBoxIntent builds for the
 * activity's context, returning false so the preference keeps its default click handling.
 */
package com.kakao.talk.activity.setting;

import android.preference.Preference;

import com.kakao.talk.util.IntentUtils;

final class SettingsIntentClickListener implements Preference.OnPreferenceClickListener {
    final SettingPreferenceActivity activity;

    SettingsIntentClickListener(final SettingPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        activity.trackSettingClick(6);
        activity.startActivity(IntentUtils.itemBoxIntent(activity.context));
        return false;
    }
}
