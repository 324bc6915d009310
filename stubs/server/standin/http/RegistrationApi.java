/*
 * Stand-in for the HTTP API's registration and account endpoints: phone number check, pass code by
 * SMS or voice call (printed to the stand-in's log), pass code check, device pairing, account info,
 * config sync (client info), terms agreement, account deletion, voice-call languages and crash
 * reports.
 */
package standin.http;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ResultCode;
import com.kakao.talk.util.InputException;
import com.kakao.talk.util.PhoneNumberFormatter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.Map;

final class RegistrationApi {
    private static final String SERVER_CODES = "com.kakao.talk.chatroom.ServerResultCode";
    /** A pass code stays valid this long, as the app's resend screen tells the user. */
    private static final long PASS_CODE_LIFETIME = 3 * 60 * 1000L;
    private static final int SMS_PER_DAY = 5;
    private static final int VOICE_CALLS_PER_DAY = 3;

    private RegistrationApi() {
    }

    static void register(final HttpStandIn s) {
        final ApiState state = s.state;

        // Phone number check: the number must have 7 to 15 digits.
        s.route("deviceRegistrationUrl", false, c -> {
            String digits = digitsOf(c.form.get(SecureStrings.PARAM_SESSION));
            boolean valid = digits.length() >= 7 && digits.length() <= 15;
            JSONObject json = HttpStandIn.result(valid ? 0 : 1);
            String country = countryOf(digits);
            json.put(SecureStrings.TITLE, valid ? "Confirm your number" : "Invalid number");
            json.put(SecureStrings.MESSAGE, valid ? String.format("Is %s your number?", format(digits)) : String.format("%s is not a phone number.", digits));
            json.put(SecureStrings.COUNTRY_CODE, country);
            json.put(SecureStrings.COUNTRY_NAME, new Locale("", country).getDisplayCountry(Locale.ENGLISH));
            json.put(SecureStrings.PHONE_NUMBER, digits);
            json.put(SecureStrings.FORMATTED_PHONE_NUMBER, format(digits));
            json.put(SecureStrings.VERIFY_TOKEN, state.token(16));
            json.put(SecureStrings.VERIFY_NONCE, state.token(8));
            json.put(SecureStrings.VERIFY_CODE, state.token(6));
            return json;
        });

        // Pass code request: issues a new code for the device's pending registration.
        s.route("flaggedRequestUrl", false, c -> {
            String device = c.form.get(SecureStrings.PARAM_UUID);
            String phone = digitsOf(c.form.get(SecureStrings.PARAM_SESSION));
            if (phone.isEmpty() || device == null) {
                return HttpStandIn.result(ResultCode.InvalidParameter);
            }
            ApiState.Account known = state.accountByPhone(phone);
            if (known != null && device.equals(known.deviceUuid)) {
                // This device already holds the number's account.
                return authorized(state, HttpStandIn.appCode(SERVER_CODES, "SuccessWithAuthorized"), known);
            }
            ApiState.Registration r = state.registrations.get(device);
            if (r == null || !phone.equals(r.phone)) {
                r = new ApiState.Registration();
                r.phone = phone;
                r.deviceUuid = device;
                state.registrations.put(device, r);
            }
            if (r.verifyToken == null) {
                r.verifyToken = state.token(16);
            }
            if (r.smsCount >= SMS_PER_DAY) {
                JSONObject json = HttpStandIn.result(HttpStandIn.appCode(SERVER_CODES, "ExceedDailyRequestLimitSMS"));
                json.put(SecureStrings.VERIFY_TOKEN, r.verifyToken);
                json.put(SecureStrings.KEY_MESSAGE, String.format("No more than %d codes by SMS a day.", SMS_PER_DAY));
                return json;
            }
            r.smsCount++;
            r.verified = false;
            r.passCode = state.passCode();
            r.passCodeIssuedAt = System.currentTimeMillis();
            s.log("SMS to %s: pass code %s", phone, r.passCode);
            JSONObject json = HttpStandIn.result(ResultCode.Success);
            json.put(SecureStrings.VERIFY_TOKEN, r.verifyToken);
            return json;
        });

        // Pass code by voice call, in the language the user picked.
        s.route("voiceCallUrl", false, c -> {
            ApiState.Registration r = state.registrations.get(c.form.get(SecureStrings.PARAM_UUID));
            if (r == null) {
                return HttpStandIn.result(ResultCode.InvalidParameter);
            }
            if (r.voiceCount >= VOICE_CALLS_PER_DAY) {
                JSONObject json = HttpStandIn.result(HttpStandIn.appCode(SERVER_CODES, "ExceedDailyRequestLimitVoiceCall"));
                json.put(SecureStrings.MESSAGE, String.format("No more than %d voice calls a day.", VOICE_CALLS_PER_DAY));
                return json;
            }
            r.voiceCount++;
            r.verified = false;
            r.passCode = state.passCode();
            r.passCodeIssuedAt = System.currentTimeMillis();
            s.log("voice call to %s (%s): pass code %s", r.phone, c.form.get(SecureStrings.PARAM_LANGUAGE), r.passCode);
            JSONObject json = HttpStandIn.result(ResultCode.Success);
            json.put(SecureStrings.LOGIN_ID, r.verifyToken);
            return json;
        });

        // Pass code check: a wrong, expired or unknown code answers MismatchPassCode.
        s.route("textRequestUrl", false, c -> {
            ApiState.Registration r = state.registrationByToken(c.form.get(SecureStrings.PARAM_TOKEN));
            String code = c.form.get(SecureStrings.PARAM_CODE);
            boolean fresh = r != null && System.currentTimeMillis() - r.passCodeIssuedAt <= PASS_CODE_LIFETIME;
            if (r == null || r.passCode == null || !fresh || !r.passCode.equals(code)) {
                return HttpStandIn.result(HttpStandIn.appCode(SERVER_CODES, "MismatchPassCode"));
            }
            r.verified = true;
            r.passCode = null;
            r.pushToken = state.token(20);
            ApiState.Account known = state.accountByPhone(r.phone);
            String outcome = known == null ? "Success" : r.deviceUuid.equals(known.deviceUuid) ? "SuccessSameUser" : "SuccessWithDeviceChanged";
            JSONObject json = HttpStandIn.result(HttpStandIn.appCode(SERVER_CODES, outcome));
            json.put(SecureStrings.VERIFY_TOKEN, r.pushToken);
            return json;
        });

        // Device pairing: turns a verified registration into the device's account.
        s.route("pairRequestUrl", false, c -> {
            ApiState.Registration r = state.registrationByPushToken(c.form.get(SecureStrings.PARAM_TOKEN));
            if (r == null) {
                return HttpStandIn.result(ResultCode.NeedToInvalidateAuth);
            }
            state.registrations.remove(r.deviceUuid);
            ApiState.Account a = state.accountByPhone(r.phone);
            String outcome;
            if (a == null) {
                a = state.newAccount(r.phone, r.deviceUuid);
                // The name the user typed on the profile form comes as the auth token.
                String name = c.form.get(SecureStrings.PARAM_AUTH_TOKEN);
                if (name != null && !name.isEmpty()) {
                    a.name = name;
                }
                outcome = "Success";
            } else if (r.deviceUuid.equals(a.deviceUuid)) {
                outcome = "SuccessSameUser";
            } else {
                a.deviceUuid = r.deviceUuid;
                a.sessionData = state.token(32);
                outcome = "SuccessWithDeviceChanged";
            }
            a.lastLoginTime = System.currentTimeMillis() / 1000;
            s.log("paired %s (%s) with device %s", a.accountName, a.phone, a.deviceUuid);
            return authorized(state, HttpStandIn.appCode(SERVER_CODES, outcome), a);
        });

        s.route("accountInfoUrl", false, c -> {
            ApiState.Account a = state.accountByDevice(c.form.get(SecureStrings.PARAM_ACCOUNT_UUID));
            if (a == null) {
                return HttpStandIn.result(ResultCode.NeedToInvalidateAuth);
            }
            JSONObject json = HttpStandIn.result(ResultCode.Success);
            json.put(SecureStrings.ACCOUNT_NAME, a.accountName);
            return json;
        });

        s.route("profileUpdateUrl", true, c -> {
            c.account.settings.put(SecureStrings.LANGUAGE, c.form.get(SecureStrings.PARAM_LANGUAGE));
            return HttpStandIn.result(ResultCode.Success);
        });

        // The chat list of a first load: the account's rooms on the messaging server.
        s.route("syncTimelineUrl", true, c -> {
            JSONArray rooms = new JSONArray();
            if (s.chatLists != null) {
                for (Map<String, Object> room : s.chatLists.of(c.account.userId)) {
                    rooms.put(new JSONObject(room));
                }
            }
            JSONObject json = HttpStandIn.result(ResultCode.Success);
            json.put(SecureStrings.CHAT_LIST_KEY, rooms);
            return json;
        });

        // Config sync: the account's stored settings.
        s.route("clientInfoUrl", true, c -> {
            ApiState.Account a = c.account;
            // Whether the terms (AT) and privacy (AP) texts changed since the account agreed.
            String updated = a.termsRevision < state.termsRevision ? "1" : "0";
            c.exchange.getResponseHeaders().set("AT", updated);
            c.exchange.getResponseHeaders().set("AP", updated);
            if (c.form.get(SecureStrings.PARAM_PUSH_TOKEN) != null) {
                a.settings.put(SecureStrings.PUSH_TOKEN, c.form.get(SecureStrings.PARAM_PUSH_TOKEN));
            }
            JSONObject json = HttpStandIn.result(ResultCode.Success);
            json.put(SecureStrings.ACCESS_TOKEN, a.accessToken);
            json.put(SecureStrings.SESSION_KEY, a.sessionData);
            json.put(SecureStrings.PUSH_ENABLED, flag(a, SecureStrings.PUSH_ENABLED, true));
            json.put(SecureStrings.LOCK_ENABLED, flag(a, SecureStrings.LOCK_ENABLED, false));
            json.put(SecureStrings.AUTO_LOGIN, flag(a, SecureStrings.AUTO_LOGIN, true));
            json.put(SecureStrings.DEVICE_NAME, a.deviceUuid);
            json.put(SecureStrings.LANGUAGE, a.settings.containsKey(SecureStrings.LANGUAGE) ? a.settings.get(SecureStrings.LANGUAGE) : c.form.get(SecureStrings.PARAM_LANGUAGE_CODE));
            json.put(SecureStrings.NOTIFY_PREVIEW, flag(a, SecureStrings.NOTIFY_PREVIEW, true));
            json.put(SecureStrings.VIBRATE_ENABLED, flag(a, SecureStrings.VIBRATE_ENABLED, true));
            json.put(SecureStrings.PHONE_NUMBER, a.phone);
            json.put(SecureStrings.COUNTRY_CODE, countryOf(a.phone));
            json.put(SecureStrings.PROFILE_NAME, a.name);
            json.put(SecureStrings.LAST_SYNC_TIME, System.currentTimeMillis() / 1000);
            json.put(SecureStrings.FEATURE_MASK, state.featureMask);
            if (a.settings.containsKey(SecureStrings.PUSH_TOKEN)) {
                json.put(SecureStrings.PUSH_TOKEN, a.settings.get(SecureStrings.PUSH_TOKEN));
            }
            return json;
        });

        // The message preview flag of the push alerts, answered again by the config sync.
        s.route("notifyUrl", true, c -> {
            c.account.settings.put(SecureStrings.NOTIFY_PREVIEW, c.form.get(SecureStrings.PARAM_PUSH));
            return HttpStandIn.result(ResultCode.Success);
        });

        s.route("termsAgreementUrl", true, c -> {
            boolean agreed = "true".equals(c.form.get(SecureStrings.PARAM_APPLY));
            state.termsAgreements.put(c.account.userId, agreed);
            if (agreed) {
                c.account.termsRevision = state.termsRevision;
            }
            return HttpStandIn.result(ResultCode.Success);
        });

        // Account deletion, which the app sends as ChatRequestSender.requestChatList: the account,
        // its terms answer and the other accounts' links to it are dropped.
        s.route("chatListUrl", true, c -> {
            state.accounts.remove(c.account.userId);
            state.termsAgreements.remove(c.account.userId);
            for (ApiState.Account other : state.accounts.values()) {
                other.friends.remove(c.account.userId);
            }
            s.log("deleted account %s (%s)", c.account.accountName, c.account.phone);
            return HttpStandIn.result(ResultCode.Success);
        });

        // Languages a pass-code voice call can be made in.
        s.route("chatMetaUrl", false, c -> {
            JSONArray languages = new JSONArray();
            for (String code : new String[]{"ko", "en", "ja"}) {
                Locale locale = new Locale(code);
                JSONObject language = new JSONObject();
                language.put(SecureStrings.LANGUAGE, code);
                language.put(SecureStrings.NAME, locale.getDisplayLanguage(locale));
                language.put(SecureStrings.DESCRIPTION, locale.getDisplayLanguage(Locale.ENGLISH));
                languages.put(language);
            }
            JSONObject json = HttpStandIn.result(ResultCode.Success);
            json.put(SecureStrings.LANGUAGES, languages);
            return json;
        });

        // Crash reports and chat reports are kept in the stand-in's state.
        s.route("reportUrl", false, c -> {
            state.reports.add("crash " + c.form.get(SecureStrings.PARAM_UUID) + ": " + c.form.get(SecureStrings.PARAM_DEVICE_TOKEN));
            return HttpStandIn.result(ResultCode.Success);
        });

        // Usage logs of the app's tracker: one upload per past day, acknowledged with that day.
        s.route("arrayUpdateUrl", true, c -> {
            String date = c.form.get(SecureStrings.PARAM_CATEGORY_ID);
            for (String line : c.form.getAll(SecureStrings.PARAM_VALUES)) {
                state.reports.add("usage " + c.account.userId + " " + date + ": " + line);
            }
            JSONObject json = HttpStandIn.result(ResultCode.Success);
            json.put(SecureStrings.KEY_DATE, date);
            return json;
        });
    }

    /** The answer the app stores when a device is authorized for an account. */
    static JSONObject authorized(ApiState state, int code, ApiState.Account a) throws JSONException {
        JSONObject json = HttpStandIn.result(code);
        json.put(SecureStrings.NOTIFY_ENABLED, flag(a, SecureStrings.NOTIFY_ENABLED, true));
        json.put(SecureStrings.NOTIFY_PREVIEW, flag(a, SecureStrings.NOTIFY_PREVIEW, true));
        json.put(SecureStrings.NOTIFY_SOUND, flag(a, SecureStrings.NOTIFY_SOUND, true));
        json.put(SecureStrings.CHAT_OPTION, flag(a, SecureStrings.CHAT_OPTION, false));
        json.put(SecureStrings.SYNC_OPTION, flag(a, SecureStrings.SYNC_OPTION, true));
        json.put(SecureStrings.ENCRYPTED_SESSION, a.sessionData);
        json.put(SecureStrings.ACCESS_KEY, a.accessToken);
        json.put(SecureStrings.ALTERNATE_ID, a.searchId);
        json.put(SecureStrings.PROFILE_INFO, a.name);
        json.put(SecureStrings.ACCOUNT_FLAG, false);
        json.put(SecureStrings.ACCOUNT_NAME, a.accountName);
        json.put(SecureStrings.USER_ID, a.userId);
        JSONObject info = new JSONObject();
        info.put(SecureStrings.LAST_LOGIN_TIME, a.lastLoginTime);
        info.put(SecureStrings.CALLBACK_KEY, a.callbackKey);
        // The app keeps these as its own profile: name, status message and picture.
        info.put(SecureStrings.NICKNAME, a.statusMessage);
        info.put(SecureStrings.AUTH_TOKEN, a.name);
        info.put(SecureStrings.REGISTRATION_KEY, SocialApi.imageUrl(a.profileImagePath));
        info.put(SecureStrings.ACCOUNT_TYPE, 1);
        info.put(SecureStrings.SESSION_DATA, a.sessionData);
        info.put(SecureStrings.SERVER_TIME, System.currentTimeMillis() / 1000);
        json.put(SecureStrings.ACCOUNT_INFO, info);
        return json;
    }

    static boolean flag(ApiState.Account a, String key, boolean fallback) {
        String v = a.settings.get(key);
        return v == null ? fallback : Boolean.parseBoolean(v);
    }

    static String digitsOf(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    /** 11 digits as 3-4-4, 10 digits as 3-3-4, anything else unchanged. */
    static String format(String digits) {
        if (digits.length() == 11) {
            return digits.substring(0, 3) + "-" + digits.substring(3, 7) + "-" + digits.substring(7);
        }
        if (digits.length() == 10) {
            return digits.substring(0, 3) + "-" + digits.substring(3, 6) + "-" + digits.substring(6);
        }
        return digits;
    }

    /** The account's session as the app's LOGIN carries it: formatted as a number of its country. */
    static String loginKey(ApiState.Account a) {
        try {
            return PhoneNumberFormatter.formatNumber(a.sessionData, countryOf(a.phone));
        } catch (InputException e) {
            return a.sessionData;
        }
    }

    /**
     * The country of a number: by its calling code when it is written with one, else (a national
     * number, trunk prefix 0, as format() lays it out, or none) this server's own, Korea.
     */
    static String countryOf(String digits) {
        try {
            return digits == null || digits.startsWith("0") ? "KR" : PhoneNumberFormatter.parse(digits).country.code;
        } catch (InputException e) {
            return "KR";
        }
    }
}
