/*
 * Preference click listener that tracks menu code 17, then starts the network test screen from the
 * settings activity's context.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.preference.Preference;

import com.kakao.talk.activity.nettest.NetworkTestActivity;

final class NetworkTestClickListener
        implements Preference.OnPreferenceClickListener {
    final SettingPreferenceActivity activity;

    NetworkTestClickListener(SettingPreferenceActivity settingPreferenceActivity) {
        this.activity = settingPreferenceActivity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        this.activity.trackMenuClick(17);
        this.activity.startActivity(new Intent(this.activity.context, NetworkTestActivity.class));
        // False leaves the click unconsumed, so default preference handling still applies.
        return false;
    }
}
