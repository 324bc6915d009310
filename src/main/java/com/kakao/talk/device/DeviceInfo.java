/*
 * Gathers facts about the running device once per instance. Model, SDK level, manufacturer, system
 * services and display density are read in the constructor, and a table of per-device quirks is
 * looked up by a model_sdk key; the getters fall back to defaults when no entry exists. Through
 * PreferenceCache it stores the raw device identifier and secondary id in shared preferences, and
 * keeps strings such as screen size, language, country and user agent in the memory cache.
 * Identifiers flow from getDeviceSerial into buildUuid, which joins model, phone type and serial,
 * then through hashWithPrefix before getUuid or getSecondaryId return them.
 */
package com.kakao.talk.device;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Environment2;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.Hasher;
import com.kakao.talk.util.Releasable;
import com.kakao.talk.util.ScreenUtil;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.util.SystemProperties;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DeviceInfo extends PreferenceCache implements Releasable {
    /**
     * Volatile so that the unlocked read in getInstance sees a fully built object once another
     * thread has published it.
     */
    private static volatile DeviceInfo instance;
    private TelephonyManager telephony;
    private PowerManager powerManager;
    private AudioManager audioManager;
    private int densityDpi;
    private float density;
    private Display display;
    private String deviceModel;
    private int sdkInt;
    private String manufacturer;
    private float densityScale;
    private String uuid;
    private String secondaryId;
    private Map deviceProfiles;
    private Map profile;

    private DeviceInfo() {
        super("KakaoTalk.hw.perferences");
        uuid = null;
        secondaryId = null;

        String model = Build.MODEL;
        String manufacturerName = Build.MANUFACTURER;
        // Whitespace becomes '-' and letters are uppercased, so a model of "Model A1" is kept as
        // "MODEL-A1".
        this.deviceModel = model.replaceAll("\\s", "-").toUpperCase();
        this.manufacturer = manufacturerName;
        this.sdkInt = android.os.Build.VERSION.SDK_INT;

        context = GlobalApplication.getInstance();
        this.telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        this.powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        this.density = context.getResources().getDisplayMetrics().density;
        // Float.valueOf throws NumberFormatException if the resource string is not a number.
        this.densityScale = Float.valueOf(context.getString(R.string.density_scale));

        // Keys have the MODEL_SDK form built by getDeviceKey; each value map holds the flags and
        // sizes read by the getters below. A device with an empty map still gets a non-null
        // profile, so every getter returns its default for it.
        deviceProfiles = new HashMap();
        Map settings;

        settings = new HashMap();
        settings.put("record.video.width", 320);
        settings.put("record.video.height", 240);
        deviceProfiles.put("X10I_4", settings);

        settings = new HashMap();
        settings.put("record.video.width", 320);
        settings.put("record.video.height", 240);
        settings.put("hasImageViewMatrixBug", true);
        deviceProfiles.put("LG-KH5200_4", settings);

        settings = new HashMap();
        settings.put("wakelock", true);
        deviceProfiles.put("SKY-IM-A650S_7", settings);

        settings = new HashMap();
        settings.put("wakelock", true);
        deviceProfiles.put("SKY-IM-A630K_7", settings);

        settings = new HashMap();
        settings.put("wakelock", true);
        deviceProfiles.put("SKY-IM-A600S_7", settings);

        settings = new HashMap();
        deviceProfiles.put("A770K_10", settings);

        settings = new HashMap();
        deviceProfiles.put("LG-LU3700_8", settings);

        settings = new HashMap();
        settings.put("record.video.unsupport_mpg4_sp", true);
        deviceProfiles.put("SHW-M250S_10", settings);

        settings = new HashMap();
        settings.put("record.video.unsupport_mpg4_sp", true);
        deviceProfiles.put("SHW-M250K_10", settings);

        settings = new HashMap();
        settings.put("record.video.unsupport_mpg4_sp", true);
        deviceProfiles.put("SHW-M250L_10", settings);

        settings = new HashMap();
        settings.put("shortcut.unsupoort", true);
        deviceProfiles.put("EV-S100_8", settings);

        settings = new HashMap();
        settings.put("media_scanning.bug", true);
        deviceProfiles.put("NEXUS-S_10", settings);

        settings = new HashMap();
        settings.put("record.video.unsupport", true);
        settings.put("hasImageViewMatrixBug", true);
        deviceProfiles.put("SHW-M380W_12", settings);

        settings = new HashMap();
        settings.put("wakelock", true);
        deviceProfiles.put("MB525_8", settings);

        settings = new HashMap();
        settings.put("wakelock", true);
        deviceProfiles.put("LT15I_10", settings);

        AppLogger.debug(getDeviceKey());
        // Null when the device key has no entry; every profile getter checks for that.
        profile = (Map) deviceProfiles.get(getDeviceKey());
    }

    /**
     * The outer check skips locking after the first creation. The instance is registered so
     * release can drop it.
     */
    public static DeviceInfo getInstance() {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance != null) {
                    return instance;
                }

                instance = new DeviceInfo();
                GlobalApplication.getInstance().addDisposable(instance);
            }
        }

        return instance;
    }

    @Override
    public final void release() {
        // Only clears the static reference; the next getInstance call builds a new object and
        // reads the device again.
        instance = null;
    }

    public final String getDeviceModel() {
        return this.deviceModel;
    }

    public final int getSdkVersion() {
        return sdkInt;
    }

    public final int getSdkInt() {
        return sdkInt;
    }

    public final String getDeviceKey() {
        // Example: model MODEL-A1 on SDK 10 gives "MODEL-A1_10".
        return String.format("%s_%s", deviceModel, sdkInt);
    }

    public final boolean isShortcutUnsupported() {
        boolean result = false;
        if (profile != null && profile.containsKey("shortcut.unsupoort")) {
            result = (Boolean) profile.get("shortcut.unsupoort");
        }
        return result;
    }

    public final boolean hasMediaScanningBug() {
        boolean result = false;
        if (profile != null && profile.containsKey("media_scanning.bug")) {
            result = (Boolean) profile.get("media_scanning.bug");
        }
        return result;
    }

    public final int getRecordVideoWidth() {
        // 720 by 480 is the default size; a profile can replace either side on its own.
        int result = 720;
        if (profile != null && profile.containsKey("record.video.width")) {
            result = (Integer) profile.get("record.video.width");
        }
        return result;
    }

    public final int getRecordVideoHeight() {
        int result = 480;
        if (profile != null && profile.containsKey("record.video.height")) {
            result = (Integer) profile.get("record.video.height");
        }
        return result;
    }

    public static boolean isFeatureEnabled() {
        return true;
    }

    public final String getScreenSize() {
        String screenSize = memoryCache.getStringValue(SecureStrings.SCREEN_SIZE_KEY);
        if (screenSize == null) {
            int width = ScreenUtil.getScreenWidth();
            int height = ScreenUtil.getScreenHeight();
            // The shorter side comes first, so 1080 by 1920 gives "1080x1920" in either
            // orientation.
            screenSize = String.format("%sx%s", Math.min(width, height), Math.max(width, height));
            // "0x0" comes back when both sides are 0; it is returned but not cached, so a later
            // call measures again.
            if (!"0x0".equals(screenSize)) {
                memoryCache.put(SecureStrings.SCREEN_SIZE_KEY, screenSize);
            }
        }
        return screenSize;
    }

    public final String getDeviceIdentifier() {
        String phoneType;
        switch (telephony.getPhoneType()) {
            case TelephonyManager.PHONE_TYPE_CDMA:
                phoneType = "CDMA";
                break;
            case TelephonyManager.PHONE_TYPE_GSM:
                phoneType = "GSM";
                break;
            case TelephonyManager.PHONE_TYPE_NONE:
            default:
                phoneType = "NONE";
                break;
        }

        // Uses the raw telephony device id without the validation that getDeviceSerial applies; a
        // null id appears as the text null.
        return String.format("%s-%s-%s", this.deviceModel, phoneType, telephony.getDeviceId());
    }

    public final String getUuid() {
        if (uuid != null) {
            return uuid;
        }

        // The stored value is the raw model-type-serial string; it is hashed on first read and the
        // hash is kept in the field. With nothing stored, hashWithPrefix gives its fixed fallback,
        // so the result is never null.
        uuid = hashWithPrefix(readStoredUuid());
        return uuid;
    }

    private String readStoredUuid() {
        return getString(SecureStrings.DEVICE_UUID_KEY, null);
    }

    public final void refreshUuid() {
        // Order matters: the current hashed value is saved as the previous one before it is
        // replaced. Next, the new raw value is stored and its hash cached, and then the secondary
        // id is rebuilt from the Android id. When no serial is found, the stored value becomes
        // null and the field gets the fixed fallback.
        String oldUid = getUuid();
        putString(SecureStrings.PREVIOUS_UUID_KEY, oldUid);
        String newHwId = computeUuid();
        uuid = hashWithPrefix(newHwId);
        putString(SecureStrings.DEVICE_UUID_KEY, newHwId);
        setSecondaryId(getAndroidId());
    }

    public final String computeUuid() {
        return buildUuid(telephony.getPhoneType());
    }

    /**
     * Returns null when no usable serial exists; otherwise it returns, for example,
     * "MODEL-A1-GSM-ABC123456789" for a GSM phone. Any unknown phone type is written as NONE.
     */
    private String buildUuid(final int phoneType) {
        String serial = getDeviceSerial();

        if (serial == null) {
            return null;
        }

        String type;
        switch (phoneType) {
            case TelephonyManager.PHONE_TYPE_CDMA:
                type = "CDMA";
                break;
            case TelephonyManager.PHONE_TYPE_GSM:
                type = "GSM";
                break;
            case TelephonyManager.PHONE_TYPE_NONE:
            default:
                type = "NONE";
                break;
        }

        return String.format("%s-%s-%s", this.deviceModel, type, serial);
    }

    /**
     * Prefixes the source with a constant and a space before hashing; a null source or a null hash
     * yields the fixed fallback string, so callers never get null.
     */
    private synchronized String hashWithPrefix(final String source) {
        String result;
        if (source == null) {
            result = null;
        } else {
            String prefixedSource = String.format("%s %s", SecureStrings.UUID_HASH_PREFIX, source);
            result = Hasher.hash(prefixedSource);
        }

        String uuid = result == null ? "e2dc694aee2540c2de6b4a8be2d7718846a0dfb9" : result;
        return uuid;
    }

    /**
     * True when both are null, or when the longer string starts with the shorter, e.g. "A-GSM-123"
     * and "A-GSM-1234"; an empty string matches any non-null one.
     */
    private static boolean isPrefixMatch(final String s1, final String s2) {
        if (s1 == null && s2 == null) {
            return true;
        }

        if (s1 == null || s2 == null) {
            return false;
        }

        if (s1.length() > s2.length()) {
            return s1.startsWith(s2);
        } else {
            return s2.startsWith(s1);
        }
    }

    public final boolean hasDeviceChanged() {
        boolean changed = false;

        String storedUuid = readStoredUuid();
        String currentUuid = computeUuid();

        // The stored raw id is tried against the id built for each phone type in turn (CDMA, then
        // GSM, then NONE), so a change of phone type alone does not count. Until the inversion
        // below, changed means that GSM or NONE matched.
        boolean matchesCdma = isPrefixMatch(storedUuid, buildUuid(TelephonyManager.PHONE_TYPE_CDMA));
        if (!matchesCdma) {
            changed = isPrefixMatch(storedUuid, buildUuid(TelephonyManager.PHONE_TYPE_GSM));
            if (!changed) {
                changed = isPrefixMatch(storedUuid, buildUuid(TelephonyManager.PHONE_TYPE_NONE));
            }
        }

        // Reports a change only when no phone type matched; currentUuid is used just for the log
        // line.
        changed = !(matchesCdma || changed);
        AppLogger.info("hasChangedDeviceUUID %s, %s => %s", changed, storedUuid, currentUuid);
        return changed;
    }

    public final String getAndroidId() {
        String androidId = memoryCache.getStringValue(SecureStrings.ANDROID_ID_KEY);
        if (androidId == null) {
            // The raw id is cached; the returned value adds the model prefix, e.g. "MODEL-A1-"
            // followed by the id, or is null when the system gives none.
            androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            memoryCache.put(SecureStrings.ANDROID_ID_KEY, androidId);
        }
        String result = androidId == null ? null : String.format("%s-%s", deviceModel, androidId);
        return result;
    }

    public final String getSecondaryId() {
        if (secondaryId != null) {
            return secondaryId;
        }

        // Same scheme as getUuid: the raw value is stored, and its hash is cached in the field.
        secondaryId = hashWithPrefix(getString(SecureStrings.SECONDARY_ID_KEY, null));
        return secondaryId;
    }

    public final void setSecondaryId(final String id) {
        // The field holds the hash while the preference keeps the unhashed id.
        secondaryId = hashWithPrefix(id);
        putString(SecureStrings.SECONDARY_ID_KEY, id);
    }

    public final boolean isPhoneDevice() {
        boolean isPhoneDevice = false;

        if (ServerConfig.environment != Environment2.Alpha) {
            // Outside the Alpha environment, only a device whose phone type is not NONE and that
            // has no usable serial can qualify, and then only when its model or device name equals
            // the configured target.
            boolean hasSimCard = (telephony != null) && (telephony.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE);
            if (hasSimCard) {
                String deviceId = getDeviceSerial();
                if (StringUtils.isEmpty(deviceId)) {
                    isPhoneDevice = SecureStrings.TARGET_MODEL.equalsIgnoreCase(Build.MODEL)
                            || SecureStrings.TARGET_DEVICE.equalsIgnoreCase(Build.DEVICE);
                }
            }
        }

        return isPhoneDevice;
    }

    private String getDeviceSerial() {
        // The telephony id is used untrimmed when it is valid; otherwise the system-property
        // serial is tried, and an empty result becomes null.
        String deviceId = telephony.getDeviceId();
        boolean validSerial = isValidSerial(deviceId);
        if (!validSerial) {
            deviceId = readSerial();
        }
        return StringUtils.isEmpty(deviceId) ? null : deviceId;
    }

    public static String readSerial() {
        // The first property is read first; the second is used only when StringUtils.isEmpty
        // reports the first as empty. Whatever is left must still pass isValidSerial before it is
        // trimmed.
        String k1 = "ro.device.irivercssn";
        String dDevice = SystemProperties.getInstance().get(k1);
        boolean nullOrEmpty = StringUtils.isEmpty(dDevice);
        if (nullOrEmpty) {
            String k2 = "ro.serialno";
            String dSystem = SystemProperties.getInstance().get(k2);
            dDevice = dSystem;
        }
        boolean validSerial = isValidSerial(dDevice);
        if (!validSerial) {
            dDevice = null;
        } else {
            dDevice = dDevice.trim();
        }
        return dDevice;
    }

    /**
     * Requires at least 12 letters or digits once other characters are stripped, and rejects a
     * string made only of '0' characters. For example, "ABC-123" fails on length, "000000000000"
     * fails on zeros, and "ABCD12345678" passes.
     */
    private static boolean isValidSerial(final String serial) {
        if (serial == null) {
            return false;
        }

        String alphanumericOnly = serial.replaceAll("[^a-zA-Z0-9]", "");
        if (alphanumericOnly.length() < 12) {
            return false;
        }

        String removeZero = serial.replaceAll("0", "");
        int len = removeZero.length();
        return len != 0;
    }

    public static String getDeviceDescriptor() {
        return null;
    }

    public final String getLanguage2() {
        String language = memoryCache.getStringValue(SecureStrings.LANGUAGE_KEY);
        if (language == null) {
            language = detectLanguage();
        }
        return language;
    }

    public final boolean isKorean() {
        String lang = getLanguage2();
        return lang.equalsIgnoreCase("ko");
    }

    public final String detectLanguage() {
        String language = Locale.getDefault().getLanguage();

        if (language.equals("zh")) {
            // For Chinese, the full locale string such as zh_TW is used so that variants are told
            // apart.
            language = Locale.getDefault().toString();
        }

        // Caching the result lets getLanguage2 skip detection next time.
        memoryCache.put(SecureStrings.LANGUAGE_KEY, language);
        return language;
    }

    public final String getLocaleCountry() {
        String country = memoryCache.getStringValue(SecureStrings.COUNTRY_KEY);
        if (country == null) {
            // The country is uppercased before caching.
            country = Locale.getDefault().getCountry();

            if (country != null) {
                country = country.toUpperCase();
            }
            memoryCache.put(SecureStrings.COUNTRY_KEY, country);
        }
        return country;
    }

    public final String getPhoneNumber() {
        String number = telephony.getLine1Number();
        return number;
    }

    public final String getSimCountryIso() {
        String iso = telephony.getSimCountryIso();
        return iso;
    }

    public final AudioManager getAudioManager() {
        return audioManager;
    }

    public final String getSimOperator() {
        String operator = telephony.getSimOperator();
        return operator;
    }

    public final String getNetworkOperator() {
        String operator = telephony.getNetworkOperator();
        return operator;
    }

    public final Display getDisplay() {
        if (display == null) {
            // Double-checked under this object's lock so the window service is queried once.
            synchronized (this) {
                if (display != null) {
                    return display;
                }
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                display = wm.getDefaultDisplay();
            }
        }
        return display;
    }

    public final int getDensityDpi() {
        return densityDpi;
    }

    public final float getDensity() {
        return density;
    }

    public final boolean isSdkAboveFour() {
        // True from SDK level 5 up.
        return sdkInt > 4;
    }

    public final boolean isSdkAboveFourCompat() {
        return sdkInt > 4;
    }

    public final boolean isMpeg4SpUnsupported() {
        boolean result;
        // From SDK level 10 the answer is always true; the profile flag only matters below that.
        if (sdkInt >= 10) {
            result = true;
        } else if (profile != null && profile.containsKey("record.video.unsupport_mpg4_sp")) {
            result = (Boolean) profile.get("record.video.unsupport_mpg4_sp");
        } else {
            result = false;
        }
        return result;
    }

    public final boolean isVideoUnsupported() {
        boolean result = false;
        if (profile != null && profile.containsKey("record.video.unsupport")) {
            result = (Boolean) profile.get("record.video.unsupport");
        }
        return result;
    }

    public final String getUserAgent() {
        String userAgent = memoryCache.getStringValue(SecureStrings.USER_AGENT_KEY);
        if (userAgent == null) {
            String kakaoTalkVersion = GlobalApplication.getInstance().getVersionName();
            // Built from the app version name and the Android release string, then cached.
            userAgent = String.format("KakaoTalkAndroid/%s Android/%s", kakaoTalkVersion, Build.VERSION.RELEASE);
            memoryCache.put(SecureStrings.USER_AGENT_KEY, userAgent);
        }
        return userAgent;
    }

    public final boolean isFujitsuChipset() {
        boolean result;
        if (deviceModel != null) {
            // A prefix test for MB86 on the uppercased model.
            result = deviceModel.toUpperCase().startsWith("MB86");
        } else {
            result = false;
        }
        return result;
    }

    public final int getCallState() {
        int callState = telephony.getCallState();
        return callState;
    }

    public static String getBrand() {
        String brand = Build.BRAND;
        return brand;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (profile != null) {
            builder.append(profile.toString());
        }
        // Example: "key: MODEL-A1_10, config: " followed by the profile map, or by nothing when
        // there is no profile.
        return String.format("key: %s, config: %s", getDeviceKey(), builder.toString());
    }

    public final boolean isNonHtcModern() {
        // True for SDK level 10 or later with a manufacturer that differs, ignoring case, from the
        // one named here.
        return sdkInt >= 10 && !"HTC".equalsIgnoreCase(manufacturer);
    }
}
