/*
 * Applies one snapshot of account settings received from the server. ConfigSyncHandler reads the
 * values out of a response, passes them all to the constructor and posts this task to the
 * TaskQueue. run then writes them into user settings, more preferences, VoxPreferences and the
 * push and C2DM managers inside one beginCommit/syncCommit pair. The owner's headers and
 * featureMask are read from the handler when the task runs rather than copied in. After the batch
 * it publishes the pending count and posts the terms and settings notifications.
 */
package com.kakao.talk.chatroom;

import com.kakao.talk.activity.setting.SettingPreferenceActivity;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.NotificationCenter;
import com.kakao.talk.vox.config.VoxPreferences;

final class ConfigApplyTask implements Runnable {
    final ConfigSyncHandler owner;
    final String tok;
    final String ses;
    final boolean push;
    final boolean lock;
    final boolean auto;
    final String device;
    final String lang;
    final boolean notify;
    final boolean vib;
    final String reg;
    final String cc;
    final String phone;
    final long sync;
    final String prof;
    final boolean vox1;
    final boolean vox2;
    final boolean vox3;
    final boolean vox4;
    final boolean vox5;
    final int font;
    final int qual;
    final int back;
    final String lpw;
    final String lq;
    final int serverFlag;
    final String pushToken;
    final int pushAvailability;
    final int c2dmAvailability;

    /**
     * Every argument is positional and many neighbours share a type, so a swapped pair of booleans
     * or Strings still compiles; keep the order in step with the call in
     * ConfigSyncHandler.onSuccess.
     */
    ConfigApplyTask(ConfigSyncHandler owner, String tok, String ses, boolean push, boolean lock, boolean auto, String device, String lang, boolean notify, boolean vib, String reg, String cc, String phone, long sync, String prof, boolean vox1, boolean vox2, boolean vox3, boolean vox4, boolean vox5, int font, int qual, int back, String lpw, String lq, int serverFlag, String pushToken, int pushAvailability, int c2dmAvailability) {
        this.ses = ses;
        this.push = push;
        this.lock = lock;
        this.auto = auto;
        this.device = device;
        this.lang = lang;
        this.notify = notify;
        this.vib = vib;
        this.reg = reg;
        this.cc = cc;
        this.phone = phone;
        this.sync = sync;
        this.prof = prof;
        this.vox1 = vox1;
        this.vox2 = vox2;
        this.vox3 = vox3;
        this.vox4 = vox4;
        this.vox5 = vox5;
        this.font = font;
        this.qual = qual;
        this.back = back;
        this.lpw = lpw;
        this.lq = lq;
        this.serverFlag = serverFlag;
        this.pushToken = pushToken;
        this.pushAvailability = pushAvailability;
        this.c2dmAvailability = c2dmAvailability;
        this.owner = owner;
        this.tok = tok;
    }

    @Override  // java.lang.Runnable
    public final void run() {
        boolean serverPrivacy;
        // Both header values must be integer text: a null or non-numeric value makes parseInt
        // throw NumberFormatException before any setting is written. Any positive value counts as
        // updated, so "2" gives true while "0" or "-1" gives false.
        boolean serverTerms = Integer.parseInt(this.owner.headers.getString("HTTP_HEADER-AT")) > 0? true : false;
        if(Integer.parseInt(this.owner.headers.getString("HTTP_HEADER-AP")) > 0) {
            serverPrivacy = true;
        }
        else {
            serverPrivacy = false;
        }

        // Everything up to the finally block is written as one batch; the terms flags are parsed
        // beforehand, so a bad header stops the task before the batch opens.
        PhoneAuthManager.getUserSettings().beginCommit();
        try {
            PhoneAuthManager.getUserSettings().setAccessToken(this.tok);
            PhoneAuthManager.getUserSettings().setSessionKey(this.ses);
            PhoneAuthManager.getUserSettings().setPushEnabled(this.push);
            PhoneAuthManager.getUserSettings().setLockEnabled(this.lock);
            PhoneAuthManager.getUserSettings().setAutoLogin(this.auto);
            PhoneAuthManager.getUserSettings().setDeviceName(this.device);
            PhoneAuthManager.getUserSettings().setLanguage(this.lang);
            PhoneAuthManager.getUserSettings().setNotifyPreview(this.notify);
            PhoneAuthManager.getUserSettings().setVibrateEnabled(this.vib);
            PhoneAuthManager.getUserSettings().setRegion(this.reg);
            PhoneAuthManager.getUserSettings().setCountryCode(this.cc);
            PhoneAuthManager.getUserSettings().setPhoneNumber(this.phone);
            PhoneAuthManager.getUserSettings().setLastSyncTime(this.sync);
            PhoneAuthManager.getUserSettings().setProfileName(this.prof);
            // Read from the handler now, not at construction, so it holds whatever the handler's
            // latest response set.
            PhoneAuthManager.getUserSettings().setFeatureMask(this.owner.featureMask);
            // vox1 to vox3 become VoxPreferences flags, while vox4 and vox5 (the noise suppressor
            // and auto gain values read by the handler) go to user settings.
            VoxPreferences.getInstance().setFlag(SecureStrings.VOXTALK_USE_VOX, this.vox1);
            VoxPreferences.getInstance().setFlag(SecureStrings.VOXTALK_VOXIN_WITH_VIDEO, this.vox2);
            VoxPreferences.getInstance().setFlag(SecureStrings.VOXTALK_USE_ECHOCANCELLER, this.vox3);
            PhoneAuthManager.getUserSettings().setNoiseSuppress(this.vox4);
            PhoneAuthManager.getUserSettings().setAutoGain(this.vox5);
            PhoneAuthManager.getUserSettings().setChatFontSize(this.font);
            PhoneAuthManager.getMorePreferences().setMediaQuality(this.qual);
            PhoneAuthManager.getMorePreferences().setAutoBackup(this.back);
            // Only the encoded form of the lock password is stored, under both of its keys.
            PhoneAuthManager.getMorePreferences().setLockPassword(PhoneAuthManager.encodeLockPassword(this.lpw));
            PhoneAuthManager.getMorePreferences().setLockQuestion(this.lq);
            PhoneAuthManager.getMorePreferences().setEncodedLockPassword(PhoneAuthManager.encodeLockPassword(this.lpw));
            // Only exactly 1 is kept; any other value, such as 2 or -1, is stored as 0.
            if(this.serverFlag == 1) {
                PhoneAuthManager.getUserSettings().setServerFlag(1);
            }
            else {
                PhoneAuthManager.getUserSettings().setServerFlag(0);
            }

            PushManager pushManager = PushManager.getInstance();
            pushManager.setPushToken(this.pushToken);
            pushManager.setAvailabilityOnDemand(ToggleState.fromValue(this.pushAvailability));
            // When C2DM is not enabled, the received c2dmAvailability is dropped and not stored
            // for later.
            if(C2dmManager.getInstance().isC2dmEnabled()) {
                C2dmManager.getInstance().setAvailability(ToggleState.fromValue(this.c2dmAvailability));
            }
        }
        finally {
            // Runs even if a setter throws; the exception then still propagates and none of the
            // notifications below are sent.
            PhoneAuthManager.getUserSettings().syncCommit();
        }

        PhoneAuthManager.onConfigApplied();
        int pendingCount = PhoneAuthManager.getPendingCount();
        // The count is saved even when it is zero, but the change notification carries it only
        // when it is above zero.
        PhoneAuthManager.getMorePreferences().setPendingCount(pendingCount);
        if(pendingCount > 0) {
            NotificationCenter.getInstance().notifyWithData(PhoneAuthManager.PENDING_COUNT_CHANGED, Integer.valueOf(pendingCount));
        }

        // Only users who have already agreed to the terms are told of server updates; the notice
        // goes out if either flag is set, for example AT "0" with AP "1".
        if(PhoneAuthManager.getUserSettings().isTermsAgreed()) {
            AppLogger.debug("server terms %s, server privacy %s", new Object[]{Boolean.valueOf(serverTerms), Boolean.valueOf(serverPrivacy)});
            if((serverTerms) || (serverPrivacy)) {
                NotificationCenter.getInstance().notify(PhoneAuthManager.TERMS_UPDATED);
            }
        }

        // Sent on every run that gets this far, whether or not any value actually changed.
        NotificationCenter.getInstance().notify(SettingPreferenceActivity.SETTINGS_CHANGED);
    }
}
