/*
 * Runnable that reloads the settings activity's preferences and then tells its adapter to redraw,
 * in that order so the list shows the reloaded values.
 */
package com.kakao.talk.activity.setting;

final class SettingRefreshRunnable
        implements Runnable {
    final SettingPreferenceActivity activity;

    SettingRefreshRunnable(SettingPreferenceActivity settingPreferenceActivity) {
        this.activity = settingPreferenceActivity;
    }

    @Override
    public final void run() {
        SettingPreferenceActivity.reloadPreferences(this.activity);
        this.activity.adapter.notifyChanged();
    }
}
