/*
 * Preference click listener that calls exitApp on the shared cache manager, recording no menu
 * click.
 */
package com.kakao.talk.activity.setting;

import android.preference.Preference;

import com.kakao.talk.util.CacheManager;

final class ClearDataClickListener
        implements Preference.OnPreferenceClickListener {
    final SettingPreferenceActivity activity;

    ClearDataClickListener(SettingPreferenceActivity settingPreferenceActivity) {
        this.activity = settingPreferenceActivity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        CacheManager.getInstance().exitApp();
        // True marks the click handled, so no default preference action follows.
        return true;
    }
}
