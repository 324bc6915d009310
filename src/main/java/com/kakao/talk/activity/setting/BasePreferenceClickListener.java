/*
 * Preference click listener that hands the click to the activity's context, cast to
 * BasePreferenceActivity, so that context must be one.
 */
package com.kakao.talk.activity.setting;

import android.preference.Preference;

import com.kakao.talk.activity.BasePreferenceActivity;

final class BasePreferenceClickListener
        implements Preference.OnPreferenceClickListener {
    final SettingPreferenceActivity activity;

    BasePreferenceClickListener(SettingPreferenceActivity settingPreferenceActivity) {
        this.activity = settingPreferenceActivity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        ((BasePreferenceActivity) this.activity.context).handleBasePreferenceClick();
        // Returns false, so the click is not marked handled and default preference handling can
        // follow.
        return false;
    }
}
