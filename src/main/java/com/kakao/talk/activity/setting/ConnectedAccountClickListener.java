/*
 * Preference click listener that tracks menu code 9 and opens the connected account screen for a
 * result.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.preference.Preference;

import com.kakao.talk.activity.kakaoaccount.ConnectedKakaoAccountActivity;

final class ConnectedAccountClickListener
        implements Preference.OnPreferenceClickListener {
    final SettingPreferenceActivity activity;

    ConnectedAccountClickListener(SettingPreferenceActivity settingPreferenceActivity) {
        this.activity = settingPreferenceActivity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        this.activity.trackMenuClick(9);
        Intent intent = new Intent(this.activity.context, ConnectedKakaoAccountActivity.class);
        // Request code 101 lets the settings activity pick this screen's result out in
        // onActivityResult; returning true marks the click handled.
        this.activity.startActivityForResult(intent, 101);
        return true;
    }
}
