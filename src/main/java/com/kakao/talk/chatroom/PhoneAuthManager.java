/*
 * Drives the phone and account verification flow and keeps its results in AppPreferences. Request
 * methods build a callback bound to this manager and send through ChatRequestSender. The callbacks
 * store tokens, advance OnboardingStep, and on an authorized result call back into
 * handleAuthorized. Preference writes are grouped between beginCommit and a syncCommit in a
 * finally block, so each group is committed even when a setter throws. It also keeps flag masks in
 * MorePreferences for pending-count badges and shows an update prompt at most once per seven days.
 * One shared instance is created lazily and dropped through release().
 */
package com.kakao.talk.chatroom;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.kakao.talk.activity.kakaoaccount.AccountVerificationState;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.FriendType;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.MessageHandler;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.device.DeviceInfo;
import com.kakao.talk.device.MorePreferences;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.Labeled;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.shop.model.ShopPreferences;
import com.kakao.talk.tracker.Tracker;
import com.kakao.talk.util.CacheManager;
import com.kakao.talk.util.Hasher;
import com.kakao.talk.util.InputException;
import com.kakao.talk.util.NotificationCenter;
import com.kakao.talk.util.PhoneNumberFormatter;
import com.kakao.talk.util.Releasable;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.util.ToastUtils;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneAuthManager implements Releasable {
  public static final String PREF_KEY_ONE;
  public static final String PREF_KEY_TWO;
  public static final String PREF_KEY_THREE;
  /** Badge event: the more tab listens to it under PREF_KEY_TWO. */
  public static final String PENDING_COUNT_CHANGED;
  /** Terms event: the main tab listens to it under PREF_KEY_THREE. */
  public static final String TERMS_UPDATED;
  private static volatile PhoneAuthManager instance;
  /**
   * Counts handleMigrationRetry calls on this instance; once past three, each further call reports
   * failure instead of retrying.
   */
  private int migrationAttempts = 0;

  /**
   * Stores the account name from the reply, or null when it is absent, and clears the
   * phone-verified flag, member id, last login id and push token. It then sends device info if the
   * app is ready.
   */
  static void handleAuthSuccess(ReadableObject result) {
    String accountName = null;
    if (result.has(SecureStrings.ACCOUNT_NAME)) {
      accountName = result.getString(SecureStrings.ACCOUNT_NAME);
    }

    AppPreferences.getInstance().beginCommit();

    try {
      AppPreferences.getInstance().setAccountName(accountName);
      AppPreferences.getInstance().setPhoneVerified(false);
      AppPreferences.getInstance().setMemberId((String)null);
      AppPreferences.getInstance().setLastLoginId((String)null);
      AppPreferences.getInstance().setPushToken((String)null);
    } finally {
      AppPreferences.getInstance().syncCommit();
    }

    flushRequests();
  }

  /**
   * Every field is read before beginCommit, so a read that throws leaves the preferences and login
   * state untouched.
   */
  void handleAuthorized(int resultCode, ReadableObject result) throws MissingDataException, DataTypeException {
    boolean notifyEnabled = result.getBoolean(SecureStrings.NOTIFY_ENABLED);
    boolean notifyPreview = result.getBoolean(SecureStrings.NOTIFY_PREVIEW);
    boolean notifySound = result.getBoolean(SecureStrings.NOTIFY_SOUND);
    boolean chatOption = result.getBoolean(SecureStrings.CHAT_OPTION);
    boolean syncOption = result.getBoolean(SecureStrings.SYNC_OPTION);
    String encryptedSession = result.getString(SecureStrings.ENCRYPTED_SESSION);
    String accessKey = result.getString(SecureStrings.ACCESS_KEY);
    String alternateId = result.getString(SecureStrings.ALTERNATE_ID);
    String profileInfo = result.getString(SecureStrings.PROFILE_INFO);
    boolean accountFlag = result.getBoolean(SecureStrings.ACCOUNT_FLAG);
    String accountName = result.getString(SecureStrings.ACCOUNT_NAME);
    // the account's user id, which the app keeps as its "first run time"
    long userId = result.getLong(SecureStrings.USER_ID);
    String itemSyncKey;
    // The item sync key is optional; without it the stored sync key and sync state are left as
    // they were.
    if (result.has(SecureStrings.ITEM_SYNC_KEY)) {
      itemSyncKey = result.getString(SecureStrings.ITEM_SYNC_KEY);
    } else {
      itemSyncKey = null;
    }

    ReadableObject accountInfo = result.getReadableObject(SecureStrings.ACCOUNT_INFO);
    long lastLoginTime = accountInfo.getLong(SecureStrings.LAST_LOGIN_TIME);
    String callbackKey = accountInfo.getString(SecureStrings.CALLBACK_KEY);
    String nickname = accountInfo.getString(SecureStrings.NICKNAME);
    String authToken = accountInfo.getString(SecureStrings.AUTH_TOKEN);
    String registrationKey = accountInfo.getString(SecureStrings.REGISTRATION_KEY);
    FriendType accountType = FriendType.fromValue(accountInfo.getInt(SecureStrings.ACCOUNT_TYPE));
    String sessionData = accountInfo.getString(SecureStrings.SESSION_DATA);
    boolean hasServerTime = accountInfo.has(SecureStrings.SERVER_TIME);
    long serverTime = hasServerTime ? accountInfo.getLong(SecureStrings.SERVER_TIME) : 0L;

    AppPreferences.getInstance().beginCommit();

    try {
      // The login state jumps to AllDone whatever step came before, and the pre-login tokens are
      // cleared in the same commit.
      AppPreferences.getInstance().setLoginState(OnboardingStep.AllDone);
      AppPreferences.getInstance().setAccountName(accountName);
      AppPreferences.getInstance().setFirstRunTime(userId);
      AppPreferences.getInstance().setSecretToken((String)null);
      AppPreferences.getInstance().setPhoneVerified(false);
      AppPreferences.getInstance().setMemberId((String)null);
      AppPreferences.getInstance().setPushToken((String)null);
      AppPreferences.getInstance().setLastLoginId((String)null);
      AppPreferences.getInstance().setNotifyEnabled(notifyEnabled);
      AppPreferences.getInstance().setNotifyPreview(notifyPreview);
      AppPreferences.getInstance().setNotifySoundEnabled(notifySound);
      AppPreferences.getInstance().setChatOptionEnabled(chatOption);
      AppPreferences.getInstance().setSyncOptionEnabled(syncOption);
      AppPreferences.getInstance().setAccountFlag(accountFlag);
      AppPreferences.getInstance().setEncryptedSession(encryptedSession);
      AppPreferences.getInstance().setAccessKey(accessKey);
      AppPreferences.getInstance().setAlternateId(alternateId);
      AppPreferences.getInstance().setProfileInfo(profileInfo);
      if (!StringUtils.isBlank(itemSyncKey)) {
        AppPreferences.getInstance().setItemSyncKey(itemSyncKey);
        AppPreferences.getInstance().setItemSyncState(1);
      }

      // These values were read from the account info before the commit started.
      AppPreferences.getInstance().setLastLoginTime(lastLoginTime);
      AppPreferences.getInstance().setCallbackKey(callbackKey);
      AppPreferences.getInstance().setNickname(nickname);
      AppPreferences.getInstance().setAuthToken(authToken);
      AppPreferences.getInstance().setRegistrationKey(registrationKey);
      AppPreferences.getInstance().setAccountType(accountType);
      // This second setEncryptedSession call overwrites the value set from encryptedSession above,
      // so the account-info session data is what is kept.
      AppPreferences.getInstance().setEncryptedSession(sessionData);
      // A missing server-time key keeps the stored server time instead of writing the zero read
      // above.
      if (hasServerTime) {
        AppPreferences.getInstance().setServerTime(serverTime);
      }
    } finally {
      AppPreferences.getInstance().syncCommit();
    }

    int badgeCount = MorePreferences.getInstance().getBadgeCount();
    // Listeners under PREF_KEY_TWO get the stored badge count only when it is positive.
    if (badgeCount > 0) {
      NotificationCenter.getInstance().notifyWithData(PREF_KEY_TWO, badgeCount);
    }

    flushRequests();
    // Items are cleared before the sync request, and its handler adds them back through
    // EmoticonSyncRunnable.
    EmoticonItemManager.getInstance().clearItems();
    AppPreferences.getInstance().setLastAuthResult(resultCode);
    // State 1 is set above when a non-blank sync key arrived, but a 1 stored earlier also triggers
    // the request.
    if (AppPreferences.getInstance().getItemSyncState() == 1) {
      MyItemsCallback callback = new MyItemsCallback(this);
      ChatRequestSender.getInstance();
      ChatRequestSender.sendClearRequest(callback);
    }
  }

  /**
   * Sets bit 8 of the main flags when no update is available. The XOR runs only while the bit is
   * clear, so it always sets the bit and never clears it; for example, flags 0b0011 become 0b1011.
   * That bit is later counted by getPendingCount.
   */
  static void onConfigApplied() {
    if (!AppPreferences.getInstance().isUpdateAvailable()) {
      int checkedFlags = MorePreferences.getInstance().getMainFlags();
      if ((checkedFlags & 8) == 0) {
        MorePreferences.getInstance().setMainFlags(checkedFlags ^ 8);
      }
    }
  }

  public static AppPreferences getUserSettings() {
    return AppPreferences.getInstance();
  }

  public static MorePreferences getMorePreferences() {
    return MorePreferences.getInstance();
  }

  /**
   * Hashed form of the lock password, stored beside it; null stays null.
   */
  static String encodeLockPassword(String password) {
    return Hasher.hash(password);
  }

  /**
   * Double-checked locking on the volatile field creates a single instance. The instance is
   * registered with the application as disposable, which lets release() clear it.
   */
  public static PhoneAuthManager getInstance() {
    if (instance == null) {
      synchronized(PhoneAuthManager.class) {
        if (instance != null) {
          return instance;
        }

        instance = new PhoneAuthManager();
        GlobalApplication.getInstance().addDisposable(instance);
        return instance;
      }
    } else {
      return instance;
    }
  }

  public final void checkUpToDate(Context context) {
    Date lastUpdate = AppPreferences.getInstance().getLastUpdate();
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(lastUpdate);
    // Field 5 is Calendar.DATE, so this adds seven days. A last update three days ago is not yet
    // due; one seven or more days ago is.
    calendar.add(5, 7);
    if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
      if (!AppPreferences.getInstance().isUpdateAvailable()) {
        String message = String.format(context.getString(R.string.message_for_uptodate), AppPreferences.getInstance().getLatestVersion());
        Tracker.getInstance().recordPage("A006");
        (new ToastUtils(context)).showConfirm(message, new StartActivityRunnable(this, context), new UpToDateLogRunnable(this));
      }

      // The date resets whenever the week has passed, even if no prompt was shown, so the next
      // check waits another seven days.
      AppPreferences.getInstance().setLastUpdateNow();
    }

  }

  /**
   * Returns true only for non-blank strings made solely of lowercase ASCII letters, digits and
   * commas, since those are the characters the pattern strips. For example, "ab12" leaves "" and
   * passes, while "Ab12" leaves "A" and fails.
   */
  public static boolean isValidCode(String code) {
    if (StringUtils.isBlank(code)) {
      return false;
    } else {
      return code.replaceAll("[a-z,0-9]", "").length() <= 0;
    }
  }

  /**
   * Stores the session and refreshes the device UUID before sending the phone number. The stored
   * phone-verified flag goes with the request, and PhoneNumberCallback handles the reply.
   */
  public final void requestAuthCode(Handler handler, String session, String phoneNumber) {
    PhoneNumberCallback callback = new PhoneNumberCallback(this, handler);
    AppPreferences.getInstance().setEncryptedSession(session);
    DeviceInfo.getInstance().refreshUuid();
    ChatRequestSender.getInstance();
    ChatRequestSender.sendFlaggedRequest(callback, session, phoneNumber, AppPreferences.getInstance().isPhoneVerified());
  }

  /**
   * Needs both a pass code and the last login id stored by PhoneNumberCallback. If either is
   * blank, the handler gets an invalid-input error and nothing is sent.
   */
  public final void verifyPassCode(Handler handler, String passCode) {
    PassCodeCallback callback = new PassCodeCallback(this, handler);
    String phone = AppPreferences.getInstance().getLastLoginId();
    if (!StringUtils.isBlank(passCode) && !StringUtils.isBlank(phone)) {
      ChatRequestSender.getInstance();
      ChatRequestSender.sendTextRequest(callback, AppPreferences.getInstance().getAuthToken(), passCode, phone);
    } else {
      MessageHandler.sendInvalidInputError(handler);
    }

  }

  public final void requestDeviceAuth(Handler handler) {
    ChatRequestSender.getInstance();
    // ConfigSyncHandler receives the client-info reply.
    ChatRequestSender.requestClientInfo(new ConfigSyncHandler(this, handler));
  }

  // Sums the bit values of the flag keys that are set to 1.
  static int countAuthFlags(String json) {
    int flags = 0;
    try {
      // Values add up per element, so the result is a sum, not a mask. For example, two elements
      // with FLAG_BIT_2 at 1, one of which also has FLAG_BIT_8 at 1, give 2 + 2 + 8 = 12.
      JSONArray array = new JSONArray(json);
      int count = 0;

      while(true) {
        if (count >= array.length()) {
          return flags;
        }

        // A non-object element or a non-int value throws here. The catch skips that element's
        // remaining keys, and the loop continues with the next element.
        try {
          if (array.getJSONObject(count).has(SecureStrings.FLAG_BIT_1)
              && array.getJSONObject(count).getInt(SecureStrings.FLAG_BIT_1) == 1) {
            ++flags;
          }

          if (array.getJSONObject(count).has(SecureStrings.FLAG_BIT_2)
              && array.getJSONObject(count).getInt(SecureStrings.FLAG_BIT_2) == 1) {
            flags += 2;
          }

          if (array.getJSONObject(count).has(SecureStrings.FLAG_BIT_4)
              && array.getJSONObject(count).getInt(SecureStrings.FLAG_BIT_4) == 1) {
            flags += 4;
          }

          if (array.getJSONObject(count).has(SecureStrings.FLAG_BIT_8)
              && array.getJSONObject(count).getInt(SecureStrings.FLAG_BIT_8) == 1) {
            flags += 8;
          }
        } catch (JSONException ignored) {
        }

        ++count;
      }
    } catch (JSONException e) {
      // Only the array constructor can reach this catch, so unparseable JSON returns 0.
      AppLogger.error(e);
      return flags;
    }
  }

  // Merges the stored flag masks and returns how many bits are set in both.
  static int getPendingCount() {
    String flagsJson = MorePreferences.getInstance().getAuthFlagsJson();
    int flags = 0;

    try {
      JSONArray array = new JSONArray(flagsJson);
      int count = 0;

      while(true) {
        if (count >= array.length()) {
          break;
        }

        try {
          // Unlike countAuthFlags, only the presence of a key counts here, not its value.
          if (array.getJSONObject(count).has(SecureStrings.FLAG_BIT_1)) {
            ++flags;
          }

          if (array.getJSONObject(count).has(SecureStrings.FLAG_BIT_2)) {
            flags += 2;
          }

          if (array.getJSONObject(count).has(SecureStrings.FLAG_BIT_4)) {
            flags += 4;
          }

          if (array.getJSONObject(count).has(SecureStrings.FLAG_BIT_8)) {
            flags += 8;
          }
        } catch (JSONException ignored) {
        }

        ++count;
      }

    } catch (JSONException e) {
      AppLogger.error(e);
    }

    // Local flags join the default and main masks. Remote flags keep only bits that are in the
    // default-new or sub masks and also in the JSON flags. Both are written back, so the main
    // flags can only gain bits here.
    int localFlags = MorePreferences.getInstance().getDefaultFlags() | MorePreferences.getInstance().getMainFlags();
    int remoteFlags = (MorePreferences.getInstance().getDefaultNewFlags() | MorePreferences.getInstance().getSubFlags()) & flags;
    MorePreferences.getInstance().setMainFlags(localFlags);
    MorePreferences.getInstance().setSubFlags(remoteFlags);
    int synced = 0;
    // Counts the low four bits of each mask separately and ignores higher bits, giving a range of
    // 0 to 8. For example, local 0b0101 and remote 0b0011 give 2 + 2 = 4.
    if ((localFlags & 1) != 0) {
      ++synced;
    }

    if ((localFlags & 2) != 0) {
      ++synced;
    }

    if ((localFlags & 4) != 0) {
      ++synced;
    }

    if ((localFlags & 8) != 0) {
      ++synced;
    }

    if ((remoteFlags & 1) != 0) {
      ++synced;
    }

    if ((remoteFlags & 2) != 0) {
      ++synced;
    }

    if ((remoteFlags & 4) != 0) {
      ++synced;
    }

    if ((remoteFlags & 8) != 0) {
      ++synced;
    }

    return synced;
  }

  public final void requestAccountRegistration(Handler handler) {
    AuthResultHandler authResultHandler = new AuthResultHandler(this, handler);
    String accountToken = AppPreferences.getInstance().getAccountToken();
    String pushToken = AppPreferences.getInstance().getPushToken();
    // Needs a stored account token and push token, the latter set by PassCodeCallback. If either
    // is blank, the handler gets an invalid-input error instead of the pair request being sent.
    if (!StringUtils.isBlank(accountToken) && !StringUtils.isBlank(pushToken)) {
      ChatRequestSender.getInstance();
      ChatRequestSender.sendPairRequest(authResultHandler, accountToken, pushToken);
    } else {
      MessageHandler.sendInvalidInputError(handler);
    }

  }

  /**
   * Returns onboarding to NothingDone. When setup was done, it first moves the account name into
   * the secret token and the auth token into the member id, and marks the phone verified. It then
   * clears the session, name, feature flags, pending data and item sync state.
   */
  public static void resetAuthState() {
    AppPreferences.getInstance().beginCommit();

    try {
      if (AppPreferences.getInstance().isSetupDone()) {
        AppPreferences.getInstance().setSecretToken(AppPreferences.getInstance().getAccountName());
        AppPreferences.getInstance().setMemberId(AppPreferences.getInstance().getAuthToken());
        AppPreferences.getInstance().setPhoneVerified(true);
      }

      AppPreferences.getInstance().setLoginState(OnboardingStep.NothingDone);
      AppPreferences.getInstance().setEncryptedSession((String)null);
      AppPreferences.getInstance().setAccountName((String)null);
      AppPreferences.getInstance().setFeatureFlags(AccountVerificationState.Unknown.getCode());
      AppPreferences.getInstance().setPendingData((String)null);
      AppPreferences.getInstance().setItemSyncKey((String)null);
      AppPreferences.getInstance().setItemSyncState(0);
      ShopPreferences.getInstance().setCyEnabled(false);
    } finally {
      AppPreferences.getInstance().syncCommit();
    }

    // The app exits only after syncCommit has run, so the cleared values are written first.
    CacheManager.getInstance().exitApp();
  }

  public final void showInvalidAuthError() {
    ToastUtils.showAlert(R.string.error_message_for_invalid_auth, new DeferredStartTask(this));
  }

  public final void handleMigrationRetry(Handler handler) {
    DeviceInfo devInfo = DeviceInfo.getInstance();
    ++this.migrationAttempts;
    // The fourth call and every later one stop retrying. They send what=2 with a JSON object
    // holding the migration-failure code.
    if ((long)this.migrationAttempts > 3L) {
      JSONObject json = new JSONObject();

      try {
        json.put(SecureStrings.RESULT_CODE, ServerResultCode.MigrationFailure.getCode());
      } catch (JSONException e) {
        AppLogger.error(e);
      }

      handler.sendMessage(Message.obtain(handler, 2, json));
    } else {
      RetryHandler callback = new RetryHandler(this, handler, handler);
      // Attempts one to three refresh the UUID and request account info again.
      devInfo.refreshUuid();
      ChatRequestSender.getInstance();
      ChatRequestSender.requestAccountInfo(callback);
    }

  }

  public static void flushRequests() {
    // Sends device info only once the app reports it is ready to use; otherwise nothing happens.
    if (AppPreferences.getInstance().isReadyToUse()) {
      ChatRequestSender.getInstance();
      ChatRequestSender.sendDeviceInfo();
    }
  }

  public static void sendCommand(Handler handler, Labeled command) {
    // The command is dropped without notice when the app is not ready to use.
    if (AppPreferences.getInstance().isReadyToUse()) {
      ChatRequestSender.getInstance();
      ChatRequestSender.sendParamPair(handler, command);
    }

  }

  public final void requestPhoneFromTelephony(Handler handler) {
    // Runs only while no profile info is stored.
    if (StringUtils.isBlank(AppPreferences.getInstance().getProfileInfo())) {
      PhoneVerifyHandler callback = new PhoneVerifyHandler(this, handler);
      String chatToken = AppPreferences.getInstance().getChatToken();
      if (StringUtils.isBlank(chatToken)) {
        try {
          // Fills a missing chat token from the callback key, parsed as a phone number with every
          // non-digit removed; for example, "(555) 010-0199" becomes "5550100199". A parse failure
          // is logged and the request still goes out.
          String normalizedPhone = PhoneNumberFormatter.parse(AppPreferences.getInstance().getCallbackKey()).number.replaceAll("[^0-9]", "");
          AppPreferences.getInstance().setChatToken(normalizedPhone);
        } catch (InputException inputException) {
          AppLogger.error(inputException);
        }
      }

      ChatRequestSender.getInstance();
      ChatRequestSender.requestDeviceRegistration(callback, AppPreferences.getInstance().getAuthToken());
    }

  }

  @Override
  public final void release() {
    // Only clears the shared reference; the next getInstance builds a fresh manager with
    // migrationAttempts back at zero.
    instance = null;
  }

  static {
    PREF_KEY_ONE = SecureStrings.PREF_KEY_ONE;
    PREF_KEY_TWO = SecureStrings.PREF_KEY_TWO;
    PREF_KEY_THREE = SecureStrings.PREF_KEY_THREE;
    // The event names are the same strings as the keys, so handleAuthorized's notify on
    // PREF_KEY_TWO is the pending-count event.
    PENDING_COUNT_CHANGED = PREF_KEY_TWO;
    TERMS_UPDATED = PREF_KEY_THREE;
  }
}
