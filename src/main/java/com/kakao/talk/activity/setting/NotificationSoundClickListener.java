/*
 * Records setting click 14 and opens NotificationSoundDialog for result with request code 100,
 * returning true so the preference click counts as handled.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.preference.Preference;

final class NotificationSoundClickListener implements Preference.OnPreferenceClickListener {
    final SettingPreferenceActivity activity;

    NotificationSoundClickListener(final SettingPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        activity.trackSettingClick(14);
        activity.startActivityForResult(new Intent(activity.context, NotificationSoundDialog.class), 100);
        return true;
    }
}
