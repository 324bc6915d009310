/*
 * Receives the answer of a settings sync and turns it into a ConfigApplyTask. onSuccess keeps the
 * raw headers and feature mask on this handler and reads each setting from the response, with a
 * default for the optional keys. It then posts the task so the values are applied later on the
 * TaskQueue. A friend-recommend value of false also triggers PhoneAuthManager.flushRequests.
 */
package com.kakao.talk.chatroom;

import android.os.Bundle;
import android.os.Handler;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.SilentServerHandler;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.util.TaskQueue;

final class ConfigSyncHandler extends SilentServerHandler {
    final PhoneAuthManager owner;
    /** The answer of the sync; its HTTP_HEADER-AT/-AP values tell of updated terms and privacy. */
    Bundle headers;
    /** The features the server turns on for this user (AppPreferences.setFeatureMask). */
    int featureMask;

    ConfigSyncHandler(PhoneAuthManager owner, Handler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public final boolean onSuccess(ReadableObject response) {
        // These two fields must be set before the task is posted, since ConfigApplyTask reads them
        // from this handler when it runs; a second onSuccess before then would replace them.
        this.headers = responseData;
        this.featureMask = response.getIntOrDefault(SecureStrings.FEATURE_MASK, 0);
        // Keys read with getString or getBoolean have no fallback here; those read with optString
        // or an OrDefault method are treated as optional.
        String accessToken = response.getString(SecureStrings.ACCESS_TOKEN);
        String sessionKey = response.getString(SecureStrings.SESSION_KEY);
        boolean pushEnabled = response.getBoolean(SecureStrings.PUSH_ENABLED);
        boolean lockEnabled = response.getBoolean(SecureStrings.LOCK_ENABLED);
        boolean autoLogin = response.getBoolean(SecureStrings.AUTO_LOGIN);
        String deviceName = response.getString(SecureStrings.DEVICE_NAME);
        String language = response.getString(SecureStrings.LANGUAGE);
        boolean notifyPreview = response.getBoolean(SecureStrings.NOTIFY_PREVIEW);
        boolean vibrateEnabled = response.getBoolean(SecureStrings.VIBRATE_ENABLED);
        String region = response.optString(SecureStrings.REGION);
        // Defaults to true, so flushRequests happens only when the server sends false explicitly.
        boolean friendRecommend = response.getBooleanOrDefault(SecureStrings.FRIEND_RECOMMEND, true);
        String countryCode = response.optString(SecureStrings.COUNTRY_CODE);
        String phoneNumber = response.optString(SecureStrings.PHONE_NUMBER);
        // The two availability values fall back differently: push to Disabled, C2DM to Enabled.
        int pushAvailability = response.getIntOrDefault(SecureStrings.PUSH_AVAILABILITY, ToggleState.Disabled.getValue());
        String pushToken = response.optString(SecureStrings.PUSH_TOKEN);
        int serverFlag = response.getIntOrDefault(SecureStrings.SERVER_FLAG, 0);
        int c2dmAvailability = response.getIntOrDefault(SecureStrings.C2DM_AVAILABILITY, ToggleState.Enabled.getValue());
        long lastSyncTime = response.getLongOrDefault(SecureStrings.LAST_SYNC_TIME, 0);
        String profileName = response.optString(SecureStrings.PROFILE_NAME);
        // When absent, voice calls and the echo canceller default to on, while video, noise
        // suppression and auto gain default to off.
        boolean useVox = response.getBooleanOrDefault(SecureStrings.VOXTALK_USE_VOX, true);
        boolean voxWithVideo = response.getBooleanOrDefault(SecureStrings.VOXTALK_VOXIN_WITH_VIDEO, false);
        boolean useEchoCanceller = response.getBooleanOrDefault(SecureStrings.VOXTALK_USE_ECHOCANCELLER, true);
        boolean useNoiseSuppressor = response.getBooleanOrDefault(SecureStrings.VOXTALK_USE_NOISESUPPRESSOR, false);
        boolean useAutoGain = response.getBooleanOrDefault(SecureStrings.VOXTALK_USE_AUTOGAIN, false);
        int chatFontSize = response.getIntOrDefault(SecureStrings.CHAT_FONT_SIZE, 0);
        int mediaQuality = response.getIntOrDefault(SecureStrings.MP_QUALITY, 0);
        int autoBackup = response.getIntOrDefault(SecureStrings.AUTOBACKUP, 0);
        String lockPassword = response.optString(SecureStrings.LOCK_PASSWORD);
        String lockQuestion = response.optString(SecureStrings.LOCK_QUESTION);
        // friendRecommend is not passed on; only the flush below uses it.
        TaskQueue.getInstance().post(new ConfigApplyTask(this, accessToken, sessionKey, pushEnabled, lockEnabled, autoLogin, deviceName, language, notifyPreview, vibrateEnabled, region, countryCode, phoneNumber, lastSyncTime, profileName, useVox, voxWithVideo, useEchoCanceller, useNoiseSuppressor, useAutoGain, chatFontSize, mediaQuality, autoBackup, lockPassword, lockQuestion, serverFlag, pushToken, pushAvailability, c2dmAvailability));
        if(!friendRecommend) {
            PhoneAuthManager.flushRequests();
        }

        return true;
    }
}
