/*
 * Preference listener that tracks menu code 18 and opens the theme chooser for a result.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.preference.Preference;

final class ThemeClickListener
        implements Preference.OnPreferenceClickListener {
    final SettingPreferenceActivity activity;

    ThemeClickListener(SettingPreferenceActivity settingPreferenceActivity) {
        this.activity = settingPreferenceActivity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        this.activity.trackMenuClick(18);
        Intent intent = new Intent(this.activity.context, ThemeSelectDialog.class);
        // Request code 102 identifies the theme result in the settings activity's
        // onActivityResult; true marks the click handled.
        this.activity.startActivityForResult(intent, 102);
        return true;
    }
}
