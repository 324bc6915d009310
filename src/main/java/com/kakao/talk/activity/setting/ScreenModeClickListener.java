/*
 * Preference listener that tracks menu code 16 and opens a list dialog of the three screen modes:
 * auto, portrait and landscape.
 */
package com.kakao.talk.activity.setting;

import android.app.AlertDialog;
import android.preference.Preference;
import android.view.LayoutInflater;

import com.kakao.talk.orange.chaosland.R;

final class ScreenModeClickListener
        implements Preference.OnPreferenceClickListener {
    final SettingPreferenceActivity activity;

    ScreenModeClickListener(SettingPreferenceActivity settingPreferenceActivity) {
        this.activity = settingPreferenceActivity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        this.activity.trackMenuClick(16);
        LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService("layout_inflater");
        // The adapter is stored on the activity so ScreenModeSelectListener can redraw it after a
        // choice; label order fixes positions 0, 1 and 2.
        this.activity.screenModeAdapter = new ScreenModeAdapter(this, inflater, new int[]{R.string.title_for_auto, R.string.title_for_portrait, R.string.title_for_landscape});
        new AlertDialog.Builder(this.activity).setTitle(R.string.title_for_screen_mode).setAdapter(this.activity.screenModeAdapter, new ScreenModeSelectListener(this)).show();
        // True marks the click handled.
        return true;
    }
}
