/*
 * Preference click listener that tracks menu code 5 and opens the shop screen with a plain
 * activity start.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.preference.Preference;

import com.kakao.talk.activity.shop.MyShopActivity;

final class MyShopClickListener
        implements Preference.OnPreferenceClickListener {
    final SettingPreferenceActivity activity;

    MyShopClickListener(SettingPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        this.activity.trackMenuClick(5);
        this.activity.startActivity(new Intent(this.activity.context, MyShopActivity.class));
        // Returning false does not consume the click.
        return false;
    }
}
