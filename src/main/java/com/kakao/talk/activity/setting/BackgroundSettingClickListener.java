/*
 * Opens the background settings screen from a preference. While a theme is applied it instead
 * shows a one-button dialog saying the screen cannot be opened.
 */
package com.kakao.talk.activity.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.Preference;

import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.orange.chaosland.R;

final class BackgroundSettingClickListener
        implements Preference.OnPreferenceClickListener {
    final SettingPreferenceActivity activity;

    BackgroundSettingClickListener(SettingPreferenceActivity settingPreferenceActivity) {
        this.activity = settingPreferenceActivity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // While a theme is in effect the background screen is blocked; the OK button has no
        // listener, so it only closes the dialog.
        if (ThemeManager.getInstance().isThemeApplied()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.context);
            builder.setMessage(this.activity.getString(R.string.msg_cannot_access_background_setting));
            builder.setPositiveButton(android.R.string.ok, null);
            builder.create().show();
        } else {
            this.activity.trackMenuClick(11);
            this.activity.startActivity(new Intent(this.activity.context, BackgroundSettingsActivity.class));
        }
        // Returning false leaves the click unhandled, so the preference's default click handling
        // still runs.
        return false;
    }
}
