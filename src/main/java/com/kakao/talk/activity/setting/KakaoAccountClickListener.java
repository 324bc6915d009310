/*
 * Records setting click 9 and opens InitKakaoAccountActivity for result with request code 101.
 * Unlike the plain navigation listeners, it returns true, which marks the preference click as
 * handled.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.preference.Preference;

import com.kakao.talk.activity.kakaoaccount.InitKakaoAccountActivity;

final class KakaoAccountClickListener implements Preference.OnPreferenceClickListener {
    final SettingPreferenceActivity activity;

    KakaoAccountClickListener(final SettingPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        activity.trackSettingClick(9);
        activity.startActivityForResult(new Intent(activity.context, InitKakaoAccountActivity.class), 101);
        return true;
    }
}
