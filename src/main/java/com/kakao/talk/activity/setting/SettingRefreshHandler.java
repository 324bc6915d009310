/*
 * Handler that calls the settings activity's refreshSettings on every message it receives,
 * whatever the message holds.
 */
package com.kakao.talk.activity.setting;

import android.os.Handler;
import android.os.Message;

final class SettingRefreshHandler
        extends Handler {
    final SettingPreferenceActivity activity;

    SettingRefreshHandler(SettingPreferenceActivity settingPreferenceActivity) {
        this.activity = settingPreferenceActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        this.activity.refreshSettings();
    }
}
