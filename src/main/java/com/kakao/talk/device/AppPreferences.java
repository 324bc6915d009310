/*
 * Keeps the app's settings, account data and per-run flags in one named preference file, through
 * the typed get and put helpers of PreferenceCache. Most methods are a getter and setter over one
 * key, and the getter returns a default when nothing is stored. A few derive values: AES
 * encryption of the account name and secret token with cipherKey, copying a legacy registration
 * key forward, comparing version strings, testing FeatureMask bits and timing the SMS block.
 * Several methods share a key under different names, so a write through one is read back through
 * another.
 */
package com.kakao.talk.device;

import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import com.kakao.talk.activity.kakaoaccount.AccountVerificationState;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.chatroom.FontLevel;
import com.kakao.talk.chatroom.OnboardingStep;
import com.kakao.talk.chatroom.PhoneAuthManager;
import com.kakao.talk.config.FriendType;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.constants.StoredOption;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.AesCipher;
import com.kakao.talk.util.Hasher;
import com.kakao.talk.util.InputException;
import com.kakao.talk.util.PhoneNumberFormatter;
import com.kakao.talk.util.Releasable;
import com.kakao.talk.util.StringUtils;

import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Process-wide settings store over the "KakaoTalk.perferences" file, reached through getInstance
 * and dropped again by release when the application disposes of it.
 */
public class AppPreferences extends PreferenceCache implements Releasable {
    /**
     * Null before the first getInstance and again after release; volatile, so a thread reading it
     * outside the lock sees either null or a finished instance.
     */
    private static volatile AppPreferences instance;
    /**
     * Fallback for hasFeature when no feature mask is stored; at 0 it makes every hasFeature call
     * false, since each FeatureMask has a nonzero bit.
     */
    private static int defaultFeatureMask = 0;
    /**
     * Assigned true only by setLoginNotificationEnabled and held in memory, so it lasts as long as
     * this instance; a new instance built after release starts at false and reads the stored login
     * notification value again.
     */
    private boolean loggedIn = false;
    /**
     * When true, isAccessAllowed answers true without reading the stored flag.
     */
    private boolean allowAll = false;
    /**
     * Key for every AesCipher built here; the getters decrypt with this same field, so it must
     * hold the bytes that setAccountName and setSecretToken encrypted with, or stored values stop
     * reading back.
     */
    private byte[] cipherKey = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Decrypted account name, filled by the first getAccountName call that finds a stored value
     * and returned as it is by later calls.
     */
    private String cachedAccountName = null;

    /**
     * Private, so getInstance is the way in; the name passed up selects the preference file.
     */
    private AppPreferences() {
        super("KakaoTalk.perferences");
    }

    /**
     * Double-checked creation: the inner check stops two threads that both saw null from each
     * making an instance. The field is volatile, so the unsynchronized first read sees a fully
     * built object.
     */
    public static AppPreferences getInstance() {
        // Fast path: once the instance exists, callers return it without taking the lock.
        if (instance == null) {
            synchronized (AppPreferences.class) {
                // Another thread may have built the instance between the outer check and taking
                // the lock; returning it keeps one instance, registered once.
                if (instance != null) {
                    return instance;
                }

                instance = new AppPreferences();
                // Registering here is what later lets release clear the field, so the next
                // getInstance call builds a fresh instance.
                GlobalApplication.getInstance().addDisposable(instance);
            }
        }
        return instance;
    }

    @Override
    public final void release() {
        // Clears only the static field: code still holding the old object keeps using it, while
        // the next getInstance builds a new one with fresh in-memory state, such as loggedIn false
        // and no cached account name.
        instance = null;
    }

    /**
     * Builds a new set on each call holding two keys, the feature flags and the last login id, for
     * PreferenceCache to keep.
     */
    @Override
    protected final Set getKeepKeys() {
        Set keepKeys = new HashSet();

        keepKeys.add(SecureStrings.FEATURE_FLAGS);
        keepKeys.add(SecureStrings.LAST_LOGIN_ID);

        return keepKeys;
    }

    /**
     * Setup counts as done only when getOnboardingStep resolves to AllDone; any other step reads
     * as not done.
     */
    public final boolean isSetupDone() {
        return getOnboardingStep() == OnboardingStep.AllDone;
    }

    public final boolean hasStoredAccount() {
        return !StringUtils.isEmpty(getAccountName());
    }

    /**
     * Needs both finished onboarding and a non-empty account name; the name check may decrypt the
     * stored value on its first call.
     */
    public final boolean isReadyToUse() {
        return isSetupDone() && hasStoredAccount();
    }

    /**
     * Encrypts with a new AesCipher over cipherKey and stores only the ciphertext, which
     * getAccountName decrypts with the same key.
     */
    public final void setAccountName(String accountName) {
        final AesCipher cypher = new AesCipher(cipherKey);
        putString(SecureStrings.ACCOUNT_NAME, cypher.encrypt(accountName));
    }

    /**
     * Returns null without touching the cache when no ciphertext is stored, so a later
     * setAccountName followed by getAccountName still decrypts. Once a value is decrypted it is
     * kept in cachedAccountName, and later calls return it without reading the store.
     */
    public final String getAccountName() {
        if (cachedAccountName == null) {
            final String encryptedKey = getString(SecureStrings.ACCOUNT_NAME, null);
            if (encryptedKey == null) {
                return null;
            }
            final AesCipher cypher = new AesCipher(cipherKey);
            cachedAccountName = cypher.decrypt(encryptedKey);
        }

        return cachedAccountName;
    }

    /**
     * Stored encrypted under the secret token key; getAccountToken is the method that reads it
     * back.
     */
    public final void setSecretToken(String secretToken) {
        AesCipher cypher = new AesCipher(cipherKey);
        putString(SecureStrings.SECRET_TOKEN, cypher.encrypt(secretToken));
    }

    /**
     * Decrypts on every call, with no cache; returns null when nothing is stored.
     */
    public final String getAccountToken() {
        String encryptedKey = getString(SecureStrings.SECRET_TOKEN, null);
        if (encryptedKey != null) {
            AesCipher cypher = new AesCipher(cipherKey);
            return cypher.decrypt(encryptedKey);
        }
        return null;
    }

    /**
     * A non-null id also stamps the current time as last login time; clearing the id with null
     * resets that time to 0, which getLastLoginTime then returns.
     */
    public final void setLastLoginId(String loginId) {
        putString(SecureStrings.LAST_LOGIN_ID, loginId);
        if (loginId != null) {
            setLastLoginTime(System.currentTimeMillis());
        } else {
            setLastLoginTime(0L);
        }
    }

    public final void setLastLoginTime(long time) {
        putLong(SecureStrings.LAST_LOGIN_TIME, time);
    }

    public final long getLastLoginTime() {
        return getLong(SecureStrings.LAST_LOGIN_TIME);
    }

    public final String getLastLoginId() {
        return getString(SecureStrings.LAST_LOGIN_ID, null);
    }

    public final void setPushToken(String token) {
        putString(SecureStrings.PUSH_TOKEN, token);
    }

    public final String getPushToken() {
        return getString(SecureStrings.PUSH_TOKEN, null);
    }

    /**
     * Computed once from Build.DISPLAY with each whitespace character turned into "-", then served
     * from memoryCache. Example: "ABC 12.1  user" becomes "ABC-12.1--user", since two spaces give
     * two hyphens.
     */
    public final String getDeviceBuild() {
        String result = memoryCache.getString(SecureStrings.DEVICE_BUILD);
        if (result == null) {
            result = Build.DISPLAY.replaceAll("\\s", "-");
            memoryCache.put(SecureStrings.DEVICE_BUILD, result);
        }
        return result;
    }

    /**
     * Reads the step through the cached getString first and, when that gives null, straight from
     * the underlying preferences via getPrefs; either value, null included, goes to
     * OnboardingStep.fromName.
     */
    public final OnboardingStep getOnboardingStep() {
        String memoryValue = getString(PhoneAuthManager.PREF_KEY_ONE, null);
        String loginState;
        if (memoryValue == null) {
            loginState = getPrefs().getString(PhoneAuthManager.PREF_KEY_ONE, null);
        } else {
            loginState = memoryValue;
        }

        return OnboardingStep.fromName(loginState);
    }

    /**
     * Stores the step's toString form, which getOnboardingStep turns back with fromName, so the
     * two must stay matched.
     */
    public final void setLoginState(OnboardingStep next) {
        putString(PhoneAuthManager.PREF_KEY_ONE, next.toString());
    }

    public final int getFeatureFlags() {
        return getInt(SecureStrings.FEATURE_FLAGS, 0);
    }

    public final void setFeatureFlags(int flags) {
        putInt(SecureStrings.FEATURE_FLAGS, flags);
    }

    /**
     * Joins the language from DeviceInfo.getLanguage2 and the stored country code with "_" and
     * lowercases the whole, e.g. "ko" and "KR" give "ko_kr"; with no country stored String.format
     * writes "null", giving "ko_null".
     */
    public final String getAccountKey() {
        return String.format("%s_%s", DeviceInfo.getInstance().getLanguage2(), getCountryCode()).toLowerCase();
    }

    public final void setChatToken(String chatToken) {
        putString(SecureStrings.CHAT_TOKEN, chatToken);
    }

    public final String getChatToken() {
        return getString(SecureStrings.CHAT_TOKEN, null);
    }

    public final void setCallbackKey(String callbackKey) {
        putString(SecureStrings.CALLBACK_KEY, callbackKey);
    }

    public final String getCallbackKey() {
        return getString(SecureStrings.CALLBACK_KEY, null);
    }

    public final void clearBadgeKey() {
        putString(SecureStrings.BADGE_KEY, null);
    }

    public final String getBadgeKey() {
        return getString(SecureStrings.BADGE_KEY, null);
    }

    public final void setCountryCode(String countryCode) {
        putString(SecureStrings.COUNTRY_CODE, countryCode);
    }

    public final void setRingtoneUri(String notificationSound) {
        putString(SecureStrings.RINGTONE_URI, notificationSound);
    }

    /**
     * The device's default notification sound is looked up first; if that throws, the error is
     * logged and the lookup counts as absent. That URI, or the word "default" when absent, is the
     * fallback for an unset key. Example: nothing stored and a working lookup return the device
     * URI's string; a stored "default" with a failed lookup comes back as "default".
     */
    public final String getRingtoneUri() {
        Uri defaultUri = null;
        try {
            defaultUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
        } catch (Exception e) {
            AppLogger.error(e);
        }
        String ringtoneUri = getString(SecureStrings.RINGTONE_URI, defaultUri == null ? "default" : defaultUri.toString());

        /* a stored "default" resolves to the device's current notification sound */
        if ("default".equals(ringtoneUri) && defaultUri != null) {
            ringtoneUri = defaultUri.toString();
        }

        return ringtoneUri;
    }

    public final void setPackageName(String packageName) {
        putString(SecureStrings.PACKAGE_NAME, packageName);
    }

    /**
     * Falls back to the running application's package name when none is stored.
     */
    public final String getPackageName2() {
        return getString(SecureStrings.PACKAGE_NAME, GlobalApplication.getInstance().getPackageName());
    }

    public final String getCountryCode() {
        return getString(SecureStrings.COUNTRY_CODE, null);
    }

    /**
     * Exact, case-sensitive compare with the stored country code, as in isJapaneseAccount below;
     * "kr" or no stored code gives false.
     */
    public final boolean isKoreanAccount() {
        return "KR".equals(getCountryCode());
    }

    public final boolean isJapaneseAccount() {
        return "JP".equals(getCountryCode());
    }

    public final void setFirstRunTime(long firstRunTime) {
        putLong(SecureStrings.FIRST_RUN_TIME, firstRunTime);
    }

    public final long getFirstRunTime() {
        return getLong(SecureStrings.FIRST_RUN_TIME);
    }

    public final void setUuid(String uuid) {
        putString(SecureStrings.UUID, uuid);
    }

    public final String getUuid() {
        return getString(SecureStrings.UUID, null);
    }

    /**
     * An empty string counts as no UUID, the same as null.
     */
    public final boolean hasUuid() {
        return !StringUtils.isEmpty(getUuid());
    }

    public final void setNickname(String nickname) {
        putString(SecureStrings.NICKNAME, nickname);
    }

    public final String getNickname() {
        return getString(SecureStrings.NICKNAME, null);
    }

    /**
     * Stores the option's int value, not its name.
     */
    public final void setStoredOption(StoredOption option) {
        putInt(SecureStrings.STORED_OPTION, option.getValue());
    }

    /**
     * Writes empty strings to both the current and the legacy key; getRegistrationKey then finds
     * both empty, copies nothing and returns the empty string read from the legacy key.
     */
    public final void clearRegistrationKeys() {
        final String emptyString = "";
        setRegistrationKey(emptyString);
        putString(SecureStrings.LEGACY_REGISTRATION_KEY, emptyString);
    }

    /**
     * The current key wins when non-empty. Otherwise the legacy key is read and, when it holds a
     * value, copied under the current key so later calls find it there; the legacy entry itself
     * stays. When both are empty the legacy result, null or "", is returned.
     */
    public final String getRegistrationKey() {
        String registrationKey = getString(SecureStrings.REGISTRATION_KEY, null);
        if (StringUtils.isEmpty(registrationKey)) {
            registrationKey = getString(SecureStrings.LEGACY_REGISTRATION_KEY, null);
            if (!StringUtils.isEmpty(registrationKey)) {
                putString(SecureStrings.REGISTRATION_KEY, registrationKey);
            }
        }
        return registrationKey;
    }

    public final void setRegistrationKey(String regKey) {
        putString(SecureStrings.REGISTRATION_KEY, regKey);
    }

    /**
     * Only a non-empty stored hash counts as a passcode.
     */
    public final boolean hasPasscode() {
        return !StringUtils.isEmpty(getPasscodeHash());
    }

    /**
     * Compares hashes, not passcodes: the input goes through Hasher.hash and must equal the stored
     * hash. With no hash stored the method returns true for any input.
     */
    public final boolean isPasscodeMatch(String passcode) {
        String hash = getPasscodeHash();
        return hash == null || hash.equals(Hasher.hash(passcode));
    }

    public final String getPasscodeHash() {
        return getString(SecureStrings.PASSCODE_HASH, null);
    }

    /**
     * Only the hash is kept, so hasPasscode and isPasscodeMatch work from the hash alone.
     */
    public final void setPasscode(String passcode) {
        putString(SecureStrings.PASSCODE_HASH, Hasher.hash(passcode));
    }

    public final void setAuthToken(String authToken) {
        putString(SecureStrings.AUTH_TOKEN, authToken);
    }

    public final String getAuthToken() {
        return getString(SecureStrings.AUTH_TOKEN, null);
    }

    /**
     * Passes the stored encrypted session and the stored country code to PhoneNumberFormatter;
     * when that throws InputException the error is logged and the stored value is returned
     * unformatted.
     */
    public final String getSessionKey() {
        String normalNumber;
        try {
            normalNumber = PhoneNumberFormatter.formatNumber(getEncryptedSession(), getCountryCode());
        } catch (InputException e) {
            AppLogger.error(e);
            normalNumber = getEncryptedSession();
        }
        return normalNumber;
    }

    public final void setEncryptedSession(String session) {
        putString(SecureStrings.ENCRYPTED_SESSION, session);
    }

    public final String getEncryptedSession() {
        return getString(SecureStrings.ENCRYPTED_SESSION, null);
    }

    public final void setMemberId(String memberId) {
        putString(SecureStrings.MEMBER_ID, memberId);
    }

    public final String getMemberId() {
        return getString(SecureStrings.MEMBER_ID, null);
    }

    public final boolean isPhoneVerified() {
        return getBoolean(SecureStrings.PHONE_VERIFIED, false);
    }

    public final void setPhoneVerified(boolean verified) {
        putBoolean(SecureStrings.PHONE_VERIFIED, verified);
    }

    /**
     * True only when the phone is verified, the given id is non-null and equals the stored member
     * id, and an auth token is stored; a null memberId gives false before the member id is read.
     * setProfileName writes the same key as setAuthToken.
     */
    public final boolean isCurrentMemberVerified(String memberId) {
        return isPhoneVerified() && memberId != null && memberId.equals(getMemberId()) && !StringUtils.isEmpty(getAuthToken());
    }

    public final void setAlternateId(String alternateId) {
        putString(SecureStrings.ALTERNATE_ID, alternateId);
    }

    public final String getAlternateId() {
        return getString(SecureStrings.ALTERNATE_ID, null);
    }

    /**
     * The notification toggles from here on default to true when unset, except the LED toggle,
     * which defaults to false.
     */
    public final void setNotifyEnabled(boolean notify) {
        putBoolean(SecureStrings.NOTIFICATION_ENABLED, notify);
    }

    public final boolean isNotificationEnabled() {
        return getBoolean(SecureStrings.NOTIFICATION_ENABLED, true);
    }

    public final void setNotifySoundEnabled(boolean notify) {
        putBoolean(SecureStrings.NOTIFICATION_SOUND, notify);
    }

    public final boolean isNotificationSoundEnabled() {
        return getBoolean(SecureStrings.NOTIFICATION_SOUND, true);
    }

    public final void setVibrateEnabled(boolean notify) {
        putBoolean(SecureStrings.NOTIFICATION_VIBRATION, notify);
    }

    public final boolean isNotificationVibrationEnabled() {
        return getBoolean(SecureStrings.NOTIFICATION_VIBRATION, true);
    }

    public final void setNotificationPopupEnabled(boolean notify) {
        putBoolean(SecureStrings.NOTIFICATION_POPUP, notify);
    }

    public final boolean isNotificationPopupEnabled() {
        return getBoolean(SecureStrings.NOTIFICATION_POPUP, true);
    }

    public final void setNotifyPreview(boolean notify) {
        putBoolean(SecureStrings.NOTIFICATION_PREVIEW, notify);
    }

    public final boolean isNotificationPreviewEnabled() {
        return getBoolean(SecureStrings.NOTIFICATION_PREVIEW, true);
    }

    public final void setNotificationLedEnabled(boolean notify) {
        putBoolean(SecureStrings.NOTIFICATION_LED, notify);
    }

    public final boolean isNotificationLedEnabled() {
        return getBoolean(SecureStrings.NOTIFICATION_LED, false);
    }

    public final boolean isGroupNotificationEnabled() {
        return getBoolean(SecureStrings.GROUP_NOTIFICATION, true);
    }

    public final void setGroupNotificationEnabled(boolean notify) {
        putBoolean(SecureStrings.GROUP_NOTIFICATION, notify);
    }

    public final void setFriendNotificationEnabled(boolean notify) {
        putBoolean(SecureStrings.FRIEND_NOTIFICATION, notify);
    }

    public final boolean isFriendNotificationEnabled() {
        return getBoolean(SecureStrings.FRIEND_NOTIFICATION, true);
    }

    public final void setMessageNotificationEnabled(boolean notify) {
        putBoolean(SecureStrings.MESSAGE_NOTIFICATION, notify);
    }

    public final boolean isMessageNotificationEnabled() {
        return getBoolean(SecureStrings.MESSAGE_NOTIFICATION, true);
    }

    /**
     * Exact match against the stored first run time, so passing the value given to setFirstRunTime
     * gives true.
     */
    public final boolean isFirstRunTime(long frt) {
        return getLong(SecureStrings.FIRST_RUN_TIME) == frt;
    }

    public final void setPlusFriendNotificationEnabled(boolean notify) {
        putBoolean(SecureStrings.PLUS_FRIEND_NOTIFICATION, notify);
    }

    public final boolean isPlusFriendNotificationEnabled() {
        return getBoolean(SecureStrings.PLUS_FRIEND_NOTIFICATION, true);
    }

    public final void setUnreadCount(int ur) {
        putInt(SecureStrings.UNREAD_COUNT, ur);
    }

    public final int getUnreadCount() {
        return getInt(SecureStrings.UNREAD_COUNT, 0);
    }

    public final void setLastUpdateNow() {
        putLong(SecureStrings.LAST_UPDATE, System.currentTimeMillis());
    }

    /**
     * A stored 0 counts as never set: the current time is stored and returned instead, so the
     * first call does not yield the epoch. The returned date comes from a second clock read and
     * can be slightly later than the stored value.
     */
    public final Date getLastUpdate() {
        long lastUpdate = getLong(SecureStrings.LAST_UPDATE);
        if (lastUpdate == 0) {
            setLastUpdateNow();
            lastUpdate = System.currentTimeMillis();
        }
        return new Date(lastUpdate);
    }

    public final void setLastCheckNow() {
        putLong(SecureStrings.LAST_CHECK, System.currentTimeMillis());
    }

    public final long getLastCheck() {
        return getLong(SecureStrings.LAST_CHECK);
    }

    public final void clearWelcomeNotice() {
        putBoolean(SecureStrings.WELCOME_NOTICE, false);
    }

    /**
     * Pending until clearWelcomeNotice stores false.
     */
    public final boolean isWelcomeNoticePending() {
        return getBoolean(SecureStrings.WELCOME_NOTICE, true);
    }

    public final boolean isLoginNotificationEnabled() {
        // reads as disabled once it has been set during this run
        return !loggedIn && getBoolean(SecureStrings.LOGIN_NOTIFICATION, true);
    }

    /**
     * loggedIn is set whatever value is passed, so even storing true makes
     * isLoginNotificationEnabled return false for the rest of this instance's life.
     */
    public final void setLoginNotificationEnabled(boolean notify) {
        this.loggedIn = true;
        putBoolean(SecureStrings.LOGIN_NOTIFICATION, notify);
    }

    public final boolean isRestoredAccount() {
        return getBoolean(SecureStrings.RESTORED_ACCOUNT, false);
    }

    public final boolean isQuietModeEnabled() {
        return getBoolean(SecureStrings.QUIET_MODE, false);
    }

    public final void setQuietModeEnabled(boolean notify) {
        putBoolean(SecureStrings.QUIET_MODE, notify);
    }

    public final boolean isAutoPlayEnabled() {
        return getBoolean(SecureStrings.AUTO_PLAY, true);
    }

    public final void setAutoPlayEnabled(boolean value) {
        putBoolean(SecureStrings.AUTO_PLAY, value);
    }

    public final boolean isEnterKeySendEnabled() {
        return getBoolean(SecureStrings.ENTER_KEY_SEND, true);
    }

    public final void setEnterKeySendEnabled(boolean value) {
        putBoolean(SecureStrings.ENTER_KEY_SEND, value);
    }

    /**
     * Without a stored value this is the running version name, so isUpdateAvailable then compares
     * the version with itself and returns true.
     */
    public final String getLatestVersion() {
        return getString(SecureStrings.LATEST_VERSION, GlobalApplication.getInstance().getVersionName());
    }

    public final void setLatestVersion(String version) {
        putString(SecureStrings.LATEST_VERSION, version);
    }

    public final void setLaunchCount(int count) {
        putInt(SecureStrings.LAUNCH_COUNT, count);
    }

    public final int getLaunchCount() {
        return getInt(SecureStrings.LAUNCH_COUNT, 0);
    }

    public final void setLinkPreviewEnabled(boolean value) {
        putBoolean(SecureStrings.LINK_PREVIEW, value);
    }

    public final boolean isLinkPreviewEnabled() {
        return getBoolean(SecureStrings.LINK_PREVIEW, true);
    }

    public final void setNoticeUrl(String murl) {
        putString(SecureStrings.NOTICE_URL, murl);
    }

    public final String getNoticeUrl() {
        return getString(SecureStrings.NOTICE_URL, null);
    }

    public final void setEventUrl(String murl) {
        putString(SecureStrings.EVENT_URL, murl);
    }

    public final String getEventUrl() {
        return getString(SecureStrings.EVENT_URL, null);
    }

    public final void setHelpUrl(String murl) {
        putString(SecureStrings.HELP_URL, murl);
    }

    public final String getHelpUrl() {
        return getString(SecureStrings.HELP_URL, null);
    }

    public final void setSecretModeEnabled(boolean enabled) {
        putBoolean(SecureStrings.SECRET_MODE, enabled);
    }

    public final boolean isSecretModeEnabled() {
        return getBoolean(SecureStrings.SECRET_MODE, false);
    }

    public final void setBackupEnabled(boolean enabled) {
        putBoolean(SecureStrings.BACKUP_ENABLED, enabled);
    }

    public final boolean isBackupEnabled() {
        return getBoolean(SecureStrings.BACKUP_ENABLED, false);
    }

    /** True when the running version is the latest one (what isUpdateAvailable computes). */
    public final boolean isLatestVersion() {
        return isUpdateAvailable();
    }

    /**
     * Removes the dots from both version names and compares them as integers: false when the
     * running version is the lower number, true otherwise. Example: latest "2.0.1" gives 201,
     * running "1.9.8" gives 198, so the result is false. A name that does not parse, such as one
     * with letters, throws inside the try; the error is logged and the starting true is returned.
     */
    public final boolean isUpdateAvailable() {
        boolean result = true;
        try {
            int latestVersion = Integer.parseInt(getLatestVersion().replace(".", ""));
            int currentVersion = Integer.parseInt(GlobalApplication.getInstance().getVersionName().replace(".", ""));
            if (currentVersion < latestVersion) {
                result = false;
            } else {
                result = true;
            }
        } catch (Exception e) {
            AppLogger.error(e);
        }
        return result;
    }

    /**
     * Stores the level's scale as a float; getTextSize maps it back through FontLevel.fromScale,
     * with Normal's scale as the default.
     */
    public final void setTextSize(FontLevel fontLevel) {
        putFloat(SecureStrings.TEXT_SIZE, fontLevel.getScale());
    }

    public final FontLevel getTextSize() {
        return FontLevel.fromScale(getFloat(SecureStrings.TEXT_SIZE, FontLevel.Normal.getScale()).floatValue());
    }

    public final void setDisplayLimit(int limit) {
        putInt(SecureStrings.DISPLAY_LIMIT, limit);
    }

    /**
     * Defaults to 99 when no limit is stored.
     */
    public final int getDisplayLimit() {
        return getInt(SecureStrings.DISPLAY_LIMIT, 99);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Reads every entry straight from the underlying preferences rather than through the typed
        // getters, so encrypted entries appear as stored ciphertext.
        Map<String, ?> all = getPrefs().getAll();

        // Writes each entry as "key:value, ", so the result ends with ", " and is "" for an empty
        // file; the order is the one the map from getAll gives.
        for (String key : all.keySet()) {
            builder.append(key).append(":").append(all.get(key)).append(", ");
        }

        return builder.toString();
    }

    public final void markMigrationDone() {
        putBoolean(SecureStrings.MIGRATION_DONE, true);
    }

    public final boolean isMigrationDone() {
        return getBoolean(SecureStrings.MIGRATION_DONE, false);
    }

    public final void setVerificationType(int type) {
        putInt(SecureStrings.VERIFICATION_TYPE, type);
    }

    public final int getVerificationType() {
        return getInt(SecureStrings.VERIFICATION_TYPE, 0);
    }

    public final void setRecentVerification(int recentVerification) {
        putInt(SecureStrings.RECENT_VERIFICATION, recentVerification);
    }

    /**
     * @return the stored state code, or the code of AccountVerificationState.Unknown if none is stored
     */
    public final int getRecentVerification() {
        return getInt(SecureStrings.RECENT_VERIFICATION, AccountVerificationState.Unknown.getCode());
    }

    public final void setRegion(String serviceLocale) {
        putString(SecureStrings.SERVICE_LOCALE, serviceLocale);
    }

    public final String getServiceLocale() {
        return getString(SecureStrings.SERVICE_LOCALE, null);
    }

    public final void setLanguage(String lang) {
        putString(SecureStrings.SERVICE_LANGUAGE, lang);
    }

    public final String getServiceLanguage() {
        return getString(SecureStrings.SERVICE_LANGUAGE, null);
    }

    public final void setBannerVersion(int version) {
        putInt(SecureStrings.BANNER_VERSION, version);
    }

    public final int getBannerVersion() {
        return getInt(SecureStrings.BANNER_VERSION, 0);
    }

    public final void setContactSyncEnabled(boolean value) {
        putBoolean(SecureStrings.CONTACT_SYNC, value);
    }

    /**
     * Writes the contact sync key, so isContactSyncEnabled reads back what this stores.
     */
    public final void setFriendSyncEnabled(boolean value) {
        setContactSyncEnabled(value);
    }

    /**
     * Keys from here on are literal strings rather than SecureStrings constants; a getter and its
     * setter share a value only when both spell the key the same way.
     */
    public final void setAutoSyncEnabled(boolean value) {
        putBoolean("auto_sync_enabled", value);
    }

    public final void setHiddenVisible(boolean value) {
        putBoolean("hidden_visible", value);
    }

    public final boolean isHiddenVisible() {
        return getBoolean("hidden_visible", false);
    }

    public final boolean isContactSyncEnabled() {
        return getBoolean(SecureStrings.CONTACT_SYNC, false);
    }

    public final void setWallet(long wallet) {
        putLong(SecureStrings.WALLET, wallet);
    }

    public final long getWallet() {
        return getLong(SecureStrings.WALLET);
    }

    public final void setArena(String arena) {
        putString(SecureStrings.ARENA, arena);
    }

    public final String getArena() {
        return getString(SecureStrings.ARENA, null);
    }

    public final void setOutlinks(String outlinks) {
        putString(SecureStrings.OUTLINKS, outlinks);
    }

    public final String getOutlinks() {
        return getString(SecureStrings.OUTLINKS, null);
    }

    public final void setOutlinkType(int type) {
        putInt(SecureStrings.OUTLINK_TYPE, type);
    }

    public final int getOutlinkType() {
        return getInt(SecureStrings.OUTLINK_TYPE, 0);
    }

    public final void setAccessAllowed(boolean allowed) {
        putBoolean(SecureStrings.ACCESS_ALLOWED, allowed);
    }

    public final boolean isAccessAllowed() {
        // Checks allowAll first; only when it is false is the stored flag read, defaulting to
        // false.
        return allowAll ? true : getBoolean(SecureStrings.ACCESS_ALLOWED, false);
    }

    public final void setAgreementAccepted(boolean accepted) {
        putBoolean(SecureStrings.AGREEMENT_ACCEPTED, accepted);
    }

    public final boolean isTermsAgreed() {
        return getBoolean(SecureStrings.AGREEMENT_ACCEPTED, false);
    }

    public final void clearUpdateNotice() {
        putBoolean(SecureStrings.UPDATE_NOTICE, false);
    }

    public final boolean isUpdateNoticePending() {
        return getBoolean(SecureStrings.UPDATE_NOTICE, true);
    }

    public final void setInstallReferrer(String referrer) {
        putString(SecureStrings.INSTALL_REFERRER, referrer);
    }

    public final String getInstallReferrer() {
        return getString(SecureStrings.INSTALL_REFERRER, null);
    }

    /**
     * Writes only when the flag is not yet set; the end state is the same either way, and the
     * check skips a repeated write.
     */
    public final void markTutorialShown() {
        if (!isTutorialShown()) {
            putBoolean(SecureStrings.TUTORIAL_SHOWN, true);
        }
    }

    public final boolean isTutorialShown() {
        return getBoolean(SecureStrings.TUTORIAL_SHOWN, false);
    }

    /**
     * Stores the state's int code; getDt maps it back with TriState.fromValue, so an unset key or
     * a code matching no state reads as None.
     */
    public final void setDt(TriState state) {
        putInt(SecureStrings.OPT_IN_STATE, state.value);
    }

    public final TriState getDt() {
        return TriState.fromValue(getInt(SecureStrings.OPT_IN_STATE, TriState.None.value));
    }

    /**
     * A feature counts as present only when every bit of its mask is set in the stored mask, or in
     * defaultFeatureMask when none is stored. Example: stored 0x300 sets bits 8 and 9, so
     * SET_CHAT_NAME_AVAILABLE_MASK (0x100) and FAVORITE_FRIENDS_AVAILABLE_MASK (0x200) are present
     * and STORY_AVAILABLE_MASK (0x40) is not.
     */
    public final boolean hasFeature(FeatureMask feature) {
        return ((getInt(SecureStrings.FEATURE_MASK, defaultFeatureMask) & feature.mask) == feature.mask);
    }

    public final boolean isShortcutCreated() {
        return getBoolean(SecureStrings.SHORTCUT_CREATED, false);
    }

    public final void setShortcutCreated(boolean v) {
        putBoolean(SecureStrings.SHORTCUT_CREATED, v);
    }

    public final boolean isIntroShown() {
        return getBoolean(SecureStrings.INTRO_SHOWN, false);
    }

    public final void markIntroShown() {
        putBoolean(SecureStrings.INTRO_SHOWN, true);
    }

    /**
     * Stores the whole mask, replacing the previous one, then logs for each FeatureMask whether
     * its bit is set; the logging does not change the stored value.
     */
    public final void setFeatureMask(int mask) {
        putInt(SecureStrings.FEATURE_MASK, mask);

        FeatureMask[] featureMasks = FeatureMask.values();
        for (FeatureMask featureMask : featureMasks) {
            AppLogger.debug("Mask:%s, value:%s", featureMask, (featureMask.mask & mask) > 0);
        }
    }

    public final boolean canSetChatName() {
        return hasFeature(FeatureMask.SET_CHAT_NAME_AVAILABLE_MASK);
    }

    public final boolean canFavoriteFriends() {
        return hasFeature(FeatureMask.FAVORITE_FRIENDS_AVAILABLE_MASK);
    }

    public final boolean isGuideShown() {
        return getBoolean(SecureStrings.GUIDE_SHOWN, false);
    }

    public final void markGuideShown() {
        if (!isGuideShown()) {
            putBoolean(SecureStrings.GUIDE_SHOWN, true);
        }
    }

    /** Whether the item store terms must be scrolled through before they can be ticked. */
    public final boolean requiresTermsScroll() {
        return getBoolean("terms_scroll_required", true);
    }

    /**
     * Reads "account_login_status" through the account status getter it calls, as getLoginType
     * does; setAccountStatus writes that key.
     */
    public final int getAccountStatus() {
        return getKakaoAccountStatus();
    }

    /**
     * Stores the type's int value; getAccountType returns that int, 0 when unset.
     */
    public final void setAccountType(FriendType type) {
        putInt("account_type", type.getValue());
    }

    public final int getAccountType() {
        return getInt("account_type", 0);
    }

    public final void setCountryIso(String countryIso) {
        putString("country_iso", countryIso);
    }

    public final String getCountryIso() {
        return getString("country_iso", null);
    }

    public final int getEmailState() {
        return getInt("email_state", 0);
    }

    public final String getFullProfileImageUrl() {
        return getString("full_profile_image_url", null);
    }

    public final String getLinkedServices() {
        return getString("linked_services", null);
    }

    public final String getRecentInfo() {
        return getString("recent_info", null);
    }

    /**
     * This getter, the next two and getEmail all read the "account_email" key that setEmail and
     * saveEmail write, so they return the same value.
     */
    public final String getKakaoAccount() {
        return getString("account_email", null);
    }

    public final String getKakaoAccountEmail() {
        return getString("account_email", null);
    }

    /** An account signs in with its e-mail. */
    public final String getKakaoAccountId() {
        return getString("account_email", null);
    }

    public final int getKakaoAccountStatus() {
        return getInt("account_login_status", 0);
    }

    /** 1 once an account is linked: the account status (no login type is stored apart). */
    public final int getLoginType() {
        return getKakaoAccountStatus();
    }

    public final String getEmailAccount() {
        return getString("email_account", null);
    }

    public final int getEmailAccountStatus() {
        return getInt("email_account_status", 0);
    }

    /**
     * getInstalledVersionCode and getLastVersionCode both read back this one key.
     */
    public final void setInstalledVersionCode(int versionCode) {
        putInt("installed_version_code", versionCode);
    }

    /**
     * 0 until markAppReady has stored a version, which is what a fresh install reads.
     */
    public final int getInstalledVersionCode() {
        return getInt("installed_version_code", 0);
    }

    /**
     * Version code of the last run that got ready, as stored by setInstalledVersionCode.
     */
    public final int getLastVersionCode() {
        return getInt("installed_version_code", 0);
    }

    /**
     * A user who finished setup under an older version but has no account name stored needs the
     * migration that fetches the account info again.
     */
    public final boolean requiresMigration() {
        return isSetupDone() && !hasStoredAccount();
    }

    public final boolean isMigrationSkipped() {
        return getBoolean("migration_skipped", false);
    }

    /**
     * Orientation setting handed to the activities: 0, 1 or 2.
     */
    public final int getScreenMode() {
        return getInt("orientation", 0);
    }

    public final void setLastAuthResult(int resultCode) {
        putInt("last_auth_result", resultCode);
    }

    /**
     * Reads what setLastAuthResult stores, 0 when unset.
     */
    public final int getLastResultCode() {
        return getInt("last_auth_result", 0);
    }

    /**
     * Pass code requests made by voice call so far; the resend button offers the voice call only
     * while this is still at its start value.
     */
    public final int getAuthRequestCount() {
        return getInt("auth_request_count", 0);
    }

    /**
     * Reads the count and writes it back plus one, starting from 0 when unset, so the first call
     * stores 1.
     */
    public final void markVoiceCallRequested() {
        putInt("auth_request_count", getAuthRequestCount() + 1);
    }

    public final void setProfileInfo(String profileInfo) {
        putString("profile_info", profileInfo);
    }

    public final String getProfileInfo() {
        return getString("profile_info", null);
    }

    /**
     * Writes "profile_session", read back by getProfileSession; getSessionKey reads the encrypted
     * session key instead.
     */
    public final void setSessionKey(String session) {
        putString("profile_session", session);
    }

    public final String getProfileSession() {
        return getString("profile_session", null);
    }

    /**
     * Written under "access_token" and read back by getRegistrationToken.
     */
    public final void setAccessToken(String token) {
        putString("access_token", token);
    }

    public final String getRegistrationToken() {
        return getString("access_token", null);
    }

    public final int getSyncMode() {
        return getInt("sync_mode", 0);
    }

    public final boolean isConnectionLocked() {
        return getBoolean("connection_locked", false);
    }

    public final boolean isDm() {
        return getBoolean("dm", false);
    }

    public final boolean isDv() {
        return getBoolean("dv", false);
    }

    /**
     * False until the first full load has shown its waiting dialog once.
     */
    public final boolean isFh() {
        return getBoolean("first_load_done", false);
    }

    /**
     * Sets the flag that isFh reads, turning it true.
     */
    public final void markFh() {
        putBoolean("first_load_done", true);
    }

    public final void setFriendSyncPending(boolean pending) {
        putBoolean("friend_sync_pending", pending);
    }

    public final boolean isFriendSyncPending() {
        return getBoolean("friend_sync_pending", false);
    }

    public final void setIdMatchFlag(boolean flag) {
        putBoolean("id_match", flag);
    }

    public final void setSyncFlag(boolean flag) {
        putBoolean("sync_flag", flag);
    }

    public final boolean isHttpFallbackEnabled() {
        return getBoolean("http_fallback", false);
    }

    public final boolean isKg() {
        return getBoolean("kg", false);
    }

    public final void setChatOptionEnabled(boolean enabled) {
        putBoolean("chat_option", enabled);
    }

    public final void setSyncOptionEnabled(boolean enabled) {
        putBoolean("sync_option", enabled);
    }

    /**
     * Reads the "sync_option" key that setSyncOptionEnabled writes; setChatOptionEnabled writes a
     * separate key.
     */
    public final boolean isOptionEnabled() {
        return getBoolean("sync_option", false);
    }

    /**
     * setNotifyDp, setNotifyDo and setNotifyDr write the "alert_screen", "alert_sound" and
     * "alert_vibrate" keys that isScreenAlertEnabled, isSoundAlertEnabled and
     * isVibrateAlertEnabled read, each defaulting to true.
     */
    public final void setNotifyDp(boolean enabled) {
        putBoolean("alert_screen", enabled);
    }

    public final boolean isScreenAlertEnabled() {
        return getBoolean("alert_screen", true);
    }

    public final void setNotifyDo(boolean enabled) {
        putBoolean("alert_sound", enabled);
    }

    public final boolean isSoundAlertEnabled() {
        return getBoolean("alert_sound", true);
    }

    public final void setNotifyDr(boolean enabled) {
        putBoolean("alert_vibrate", enabled);
    }

    public final boolean isVibrateAlertEnabled() {
        return getBoolean("alert_vibrate", true);
    }

    public final boolean isShowProfile() {
        return getBoolean("show_profile", true);
    }

    public final void setShowEditReference(boolean show) {
        putBoolean("show_edit_reference", show);
    }

    public final boolean isTabSyncForced() {
        return getBoolean("tab_sync_forced", false);
    }

    public final void setVoiceCallAllowed(boolean allowed) {
        putBoolean("voice_call_allowed", allowed);
    }

    public final boolean isVoiceCallAllowed() {
        return getBoolean("voice_call_allowed", true);
    }

    public final boolean isWalkieTalkieEnabled() {
        return getBoolean("walkie_talkie", true);
    }

    public final void setWalkieTalkieEnabled(boolean enabled) {
        putBoolean("walkie_talkie", enabled);
    }

    public final void markFavoritesRefreshed() {
        putBoolean("favorites_synced", true);
    }

    public final boolean hasSyncedFavorites() {
        return getBoolean("favorites_synced", false);
    }

    public final void markVoiceTalkApplied() {
        putBoolean("voice_talk_applied", true);
    }

    public final void setMyProfileValue(String value) {
        putString("my_profile", value);
    }

    public final void setAccessKey(String accessKey) {
        putString("access_key", accessKey);
    }

    public final void setAccountFlag(boolean flag) {
        putBoolean("account_flag", flag);
    }

    public final void setItemSyncKey(String itemSyncKey) {
        putString("item_sync_key", itemSyncKey);
    }

    public final void setItemSyncState(int state) {
        putInt("item_sync_state", state);
    }

    public final int getItemSyncState() {
        return getInt("item_sync_state", 0);
    }

    public final void setPendingData(String data) {
        putString("pending_data", data);
    }

    public final void setServerTime(long serverTime) {
        putLong("server_time", serverTime);
    }

    public final void setSmsLimitTime(long time) {
        putLong("sms_limit_time", time);
    }

    public final void setSmsLimitExceeded(boolean exceeded) {
        putBoolean("sms_limit_exceeded", exceeded);
    }

    /**
     * Blocked once the daily SMS limit was hit, until a day has passed since then.
     */
    public final boolean isSmsRequestBlocked() {
        // 86400000 ms is 24 hours after the stored limit time. Example: limit hit at time T, a
        // check at T plus 23 hours is blocked and one at T plus 25 hours is not; with the exceeded
        // flag false nothing is blocked whatever the time.
        return getBoolean("sms_limit_exceeded", false) && getLong("sms_limit_time") + 86400000L > System.currentTimeMillis();
    }

    public final boolean isSmsRequestAllowed() {
        return getBoolean("sms_request_allowed", false);
    }

    public final void setVerifyToken(String token) {
        putString("verify_token", token);
    }

    public final void setVerifyNonce(String nonce) {
        putString("verify_nonce", nonce);
    }

    public final void setVerifyCode(String code) {
        putString("verify_code", code);
    }

    public final void setPushEnabled(boolean enabled) {
        putBoolean("push_enabled", enabled);
    }

    public final boolean isPushEnabled() {
        return getBoolean("push_enabled", true);
    }

    /** Screen mode chosen in the settings (0 auto, 1 portrait, 2 landscape), read by getScreenMode. */
    public final void setScreenMode(int screenMode) {
        putInt("orientation", screenMode);
    }

    public final void setEmail(String email) {
        putString("account_email", email);
    }

    public final String getEmail() {
        return getString("account_email", null);
    }

    /** The e-mail typed in an account form, kept for the verification steps that follow. */
    public final void saveEmail(String email) {
        // Delegates to setEmail, so the value lands under "account_email".
        setEmail(email);
    }

    public final void setAccountStatus(int status) {
        putInt("account_login_status", status);
    }

    /**
     * Writes through the recent verification key, so getRecentVerification and
     * getVerificationStateCode see the same code.
     */
    public final void setVerificationState(int stateCode) {
        setRecentVerification(stateCode);
    }

    public final int getVerificationStateCode() {
        return getRecentVerification();
    }

    public final void setPendingToken(String token) {
        putString("pending_token", token);
    }

    public final String getPendingToken() {
        return getString("pending_token", null);
    }

    public final void setLockEnabled(boolean enabled) {
        putBoolean("lock_enabled", enabled);
    }

    public final void setAutoLogin(boolean enabled) {
        putBoolean("auto_login", enabled);
    }

    public final void setDeviceName(String name) {
        putString("device_name", name);
    }

    public final void setPhoneNumber(String phoneNumber) {
        putString("phone_number", phoneNumber);
    }

    public final void setLastSyncTime(long time) {
        putLong("last_sync_time", time);
    }

    /** The profile name, kept where the registration stores it (the own friend entry reads it there). */
    public final void setProfileName(String name) {
        // Goes through setAuthToken, so the profile name and the auth token share one stored
        // value; writing either replaces the other, and isCurrentMemberVerified treats a non-empty
        // name as a stored token.
        setAuthToken(name);
    }

    /**
     * Returns whatever setAuthToken, setProfileName or setName wrote last.
     */
    public final String getProfileName() {
        return getAuthToken();
    }

    /**
     * Same write as setProfileName.
     */
    public final void setName(String name) {
        setProfileName(name);
    }

    /** The status message, kept where the registration stores it (the own friend entry reads it there). */
    public final void setStatusMessage(String statusMessage) {
        setNickname(statusMessage);
    }

    /**
     * Returns what setNickname or setStatusMessage wrote last, since both use the nickname key.
     */
    public final String getStatusMessage() {
        return getNickname();
    }

    /** Whether the edit screens hide the live text length counter. */
    public final boolean isTextLengthHidden() {
        return getBoolean("text_length_hidden", false);
    }

    public final void setFullProfileImageUrl(String url) {
        putString("full_profile_image_url", url);
    }

    public final void setShowProfile(boolean show) {
        putBoolean("show_profile", show);
    }

    public final void setNoiseSuppress(boolean enabled) {
        putBoolean("noise_suppress", enabled);
    }

    public final void setAutoGain(boolean enabled) {
        putBoolean("auto_gain", enabled);
    }

    public final void setChatFontSize(int size) {
        putInt("chat_font_size", size);
    }

    public final void setServerFlag(int flag) {
        putInt("server_flag", flag);
    }

    public final boolean hasFatalCrash() {
        return getBoolean("fatal_crash", false);
    }

    public final String getPhoneNumber() {
        return getString("phone_number", null);
    }

    public final String getOriginalNumber() {
        return getString("original_number", null);
    }

    public final void setFormattedNumber(String number) {
        putString("formatted_number", number);
    }

    public final String getFormattedNumber() {
        return getString("formatted_number", null);
    }

    public final void setCountryName(String name) {
        putString("country_name", name);
    }

    public final void setValidity(int validity) {
        putInt("validity", validity);
    }

    public final void setCallingCode(String callingCode) {
        putString("calling_code", callingCode);
    }

    public final void setDeviceCountryIso(String countryIso) {
        putString("device_country_iso", countryIso);
    }

    /**
     * Forgets the number being registered: the values the number check stored and the saved
     * country.
     */
    public final void clearRegistrationInfo() {
        // The writes sit between beginCommit and syncCommit as one batch; the finally makes
        // syncCommit run even if a write throws.
        beginCommit();
        try {
            putString("phone_number", null);
            putString("original_number", null);
            putString("formatted_number", null);
            putString("country_name", null);
            putInt("validity", 0);
            putString("country_iso", null);
            putString("device_country_iso", null);
            putString("calling_code", null);
            // Cleared too, so hasRegistrationData reads false until saveRegistrationInfo sets it
            // again.
            putBoolean("registration_saved", false);
        } finally {
            syncCommit();
        }
    }

    /**
     * Marks the country and calling code stored since clearRegistrationInfo as a registration in
     * progress.
     */
    public final void saveRegistrationInfo() {
        // Only sets the flag; the country and calling code values come from their own setters.
        putBoolean("registration_saved", true);
    }

    public final boolean hasRegistrationData() {
        return getBoolean("registration_saved", false);
    }

    public final void setUserName(String name) {
        putString("user_name", name);
    }

    public final boolean isNameHidden() {
        return getBoolean("name_hidden", false);
    }

    public final void setCurrentTab(int tab) {
        putInt("current_tab", tab);
    }

    public final int getCurrentTab() {
        return getInt("current_tab", 0);
    }

    /**
     * True until the first load of the main screen has been done once.
     */
    public final boolean isFirstLoading() {
        return getBoolean("first_loading", true);
    }

    /**
     * After this, isFirstLoading returns false instead of its default true.
     */
    public final void clearFirstLoading() {
        putBoolean("first_loading", false);
    }

    public final boolean isChargeAlertEnabled() {
        return getBoolean("charge_alert", true);
    }

    public final void setDataChargeAgreed(boolean agreed) {
        putBoolean("data_charge_agreed", agreed);
    }

    /**
     * Inverted reading of the agreement flag: true while no agreement is stored.
     */
    public final boolean isDataChargeRequired() {
        return !getBoolean("data_charge_agreed", false);
    }

    /** The data-charge dialog's OK: charges agreed, the dialog is not shown again. */
    public final void setFeatureEnabled(boolean enabled) {
        // Writes the data charge agreement; passing false makes isDataChargeRequired true again.
        setDataChargeAgreed(enabled);
    }

    public final boolean isRecommendEnabled() {
        return getBoolean("recommend_enabled", true);
    }

    public final boolean isHideFriendPopupEnabled() {
        return getBoolean("hide_friend_popup", true);
    }

    /**
     * Stores false, so isHideFriendPopupEnabled then returns false instead of its default true.
     */
    public final void disableHideFriendPopup() {
        putBoolean("hide_friend_popup", false);
    }

    public final long getFriendsRevision() {
        return getLong("friends_revision");
    }

    /** A new friends revision: lists loaded under the old one know to reload. */
    public final void markFriendListChanged() {
        // Adds one to the stored revision, so a reader that compares its saved revision with
        // getFriendsRevision sees a change.
        putLong("friends_revision", getFriendsRevision() + 1);
    }
}
