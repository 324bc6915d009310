/*
 * Refreshes the settings screen on every message it receives, whatever its content, by calling
 * SettingPreferenceActivity.refreshSettings. Any exception is logged through AppLogger instead of
 * being thrown into the handler's thread.
 */
package com.kakao.talk.activity.setting;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.log.AppLogger;

final class UpdateHandler extends Handler {
    final SettingPreferenceActivity activity;

    UpdateHandler(final SettingPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message message) {
        super.handleMessage(message);
        try {
            SettingPreferenceActivity.refreshSettings(activity);
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }
}
