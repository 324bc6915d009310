/*
 * Tracks AOM push state: tokens and partner flags kept in its preference store, plus an in-memory
 * online flag, token-initialized flag and counters. AOM is reached through explicit service
 * intents to the package that handles the register action. wakeUp, wakeUpFull and goOnline lead
 * through requestAvailability either to an availability check or to refreshAvailability. Token
 * changes and expired states call syncWithServer, which marks a sync pending and sends it through
 * PhoneAuthManager on the remote queue. isOnDemandAvailable combines these states into one answer,
 * and decryptMessage decodes incoming payloads.
 */
package com.kakao.talk.chatroom;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.aom.ServiceStatusChecker;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.device.PreferenceCache;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.receiver.NetworkConnectivityReceiver;
import com.kakao.talk.util.CacheManager;
import com.kakao.talk.util.NotificationCenter;
import com.kakao.talk.util.Releasable;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.util.TaskQueue;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushManager extends PreferenceCache implements Releasable {
	// set up a private instance variable
	private static volatile PushManager instance = null;

	/**
	 * In memory only, so each new instance starts false; hasPushToken stays false until
	 * registerAom sets this, even with an AOM token stored.
	 */
	private boolean tokenInitialized = false;
	/**
	 * Bound to the remote task queue's looper, so sync replies are handled on that thread.
	 */
	Handler handler = new ChatRoomHandler(this, TaskQueue.getInstance().getRemoteQueue().getThread().getLooper());
	public static final String pushPrefKey = SecureStrings.PUSH_PREF_KEY;
	public static final String aomPrefKey = SecureStrings.AOM_PREF_KEY;

	private Encryptor pushEncryptor;
	/**
	 * These counters live only in memory, start at zero with each instance and are shown by
	 * toString.
	 */
	private long receivedCount;
	/**
	 * Whether the push service is treated as reachable; changed only through setOnline.
	 */
	private boolean online;
	private long serviceUnavailablesCount;
	private long missedMessagesCount;
	/**
	 * Last decrypted payload, kept only while logging is enabled, for toString.
	 */
	private JSONObject lastMessage;

	@Override
	public final void release() {
		this.instance = null;
	}

	private PushManager() {
		super("KakaoTalk.push.perferences");
		if (AppPreferences.getInstance().isSetupDone()) {
			pushEncryptor = new Encryptor(AppPreferences.getInstance().getFirstRunTime());
		}
	}

	public static PushManager getInstance() {
		if (instance == null) {
			synchronized (PushManager.class) {
				if (instance == null) {
					instance = new PushManager();
					GlobalApplication.getInstance().addDisposable(instance);
				}
			}
		}
		return instance;
	}

	private void setOnline(boolean online) {
		this.online = online;
		AppLogger.dev(online ? "set online" : "set offline");

	}

	private void requestAvailability() {
		// A pending sync is resent first, whichever branch follows.
		if (needSyncWithServer()) {
			syncWithServer();
		}

		// When AOM can be used, the AOM service is asked to report availability and the status
		// checker starts; otherwise refreshAvailability decides from the stored token.
		if (isAomServiceAvailable()) {
			try {
				Intent intent = new Intent("com.skt.aom.intent.send.CHECK_SERVICE_AVAILABILITY");
				intent.setPackage(getAomPackage(context));
				intent.putExtra("package", context.getPackageName());
				AppLogger.debug(intent.toString());
				context.startService(intent);
				ServiceStatusChecker.checkServiceStatus(context);
			} catch (SecurityException e) {
				setOnline(false);
				AppLogger.warn(e);
			}
		} else {
			refreshAvailability();
		}
	}

	public final void wakeUpFull() {
		AppLogger.dev("wakeupFull");
		requestAvailability();
	}

	public final void wakeUp() {
		AppLogger.dev("wakeup");
		// after dropping token
		if (!hasPushToken()) {
			wakeUpFull();
		} else {
			if (needSyncWithServer()) {
				syncWithServer();
			}

			if (isAomServiceAvailable()) {
				ServiceStatusChecker.checkServiceStatus(context);
			} else {
				refreshAvailability();
			}
		}
	}

	public final boolean isOnDemandAvailable() {
		AppLogger.verbose("isOnDemandAvailable %s, isWifi %s, isOnline %s, isSupport %s, hasPushToken %s",
				isAvailabilityEnabled(), NetworkConnectivityReceiver.isWifi(), online, isSupportAom(), hasPushToken());
		// All five must hold, Wi-Fi being off; e.g. Enabled on Wi-Fi with a token still yields
		// false.
		return isAvailabilityEnabled() && !NetworkConnectivityReceiver.isWifi() && hasPushToken() && online
				&& isSupportAom();
	}

	public final void goOnline() {
		// Only the offline-to-online transition triggers requestAvailability; repeated calls just
		// log.
		if (!online) {
			setOnline(true);
			requestAvailability();
		} else {
			AppLogger.dev("already online");
		}
	}

	public final void goOffline() {
		// Counted on every call, even when already offline, so it counts reports rather than
		// transitions.
		serviceUnavailablesCount++;
		if (online) {
			setOnline(false);
			// Observers under pushPrefKey are notified only on an actual transition.
			NotificationCenter.getInstance().notify(pushPrefKey);
		} else {
			AppLogger.dev("already offline");
		}
	}

	// NetworkConnectivityReceiver.isRestrictedNetwork 도 고려하고, AOM 이 미설치시도 고려한다.
	private boolean isAomServiceAvailable() {
		AppLogger.verbose("AvailabilityOnDemand is %s", getAvailabilityOnDemand());
		// Checks the push token rather than the AOM token, Enabled availability, an unrestricted
		// network and an installed AOM handler.
		return !StringUtils.isEmpty(getPushToken()) && isAvailabilityEnabled()
				&& !NetworkConnectivityReceiver.isRestrictedNetwork() && isAomServiceInit();
	}

	private boolean isAomServiceInit() {
		return getAomPackage(context) != null;
	}

	/**
	 * The package of the service that handles the AOM register action, or null; the intents to
	 * the AOM service name it, since the platform starts only explicit service intents.
	 */
	public static String getAomPackage(Context context) {
		List<ResolveInfo> services = context.getPackageManager().queryIntentServices(new Intent("com.skt.aom.intent.send.REGISTER"), 0);
		// When several services match, the first one returned is used.
		return services.isEmpty() ? null : services.get(0).serviceInfo.packageName;
	}

	private boolean isAvailabilityEnabled() {
		// ExpiredToken and Disabled both count as not enabled.
		return getAvailabilityOnDemand() == ToggleState.Enabled;
	}

	// partner info
	private void setSupportAom(boolean isSupportAOM) {
		putBoolean(SecureStrings.SUPPORT_AOM_KEY, isSupportAOM);
	}

	private boolean isSupportAom() {
		return getBoolean(SecureStrings.SUPPORT_AOM_KEY, false);
	}

	public final String getAomToken() {
		return getString(SecureStrings.AOM_TOKEN_KEY, null);
	}

	private void setAomToken(String aomToken) {
		putString(SecureStrings.AOM_TOKEN_KEY, aomToken);
	}

	private boolean hasPushToken() {
		// Needs both the in-memory initialized flag and a non-empty stored AOM token.
		return tokenInitialized && !StringUtils.isEmpty(getAomToken());
	}

	private String getPushToken() {
		return getString(SecureStrings.PUSH_TOKEN_KEY, null);
	}

	// myInfo
	public final void setPushToken(String pushToken) {
		putString(SecureStrings.PUSH_TOKEN_KEY, pushToken);
	}

	private ToggleState getAvailabilityOnDemand() {
		// Defaults to Disabled when nothing is stored.
		return ToggleState.fromValue(getInt(SecureStrings.AVAILABILITY_ON_DEMAND_KEY, ToggleState.Disabled.getValue()));
	}

	public final void setAvailabilityOnDemand(ToggleState availabilityOnDemand) {
		putInt(SecureStrings.AVAILABILITY_ON_DEMAND_KEY, availabilityOnDemand.getValue());
		// Storing ExpiredToken triggers handleExpiredToken, which stores Enabled in turn; that
		// second call stops here because the state is no longer ExpiredToken.
		if (getAvailabilityOnDemand() == ToggleState.ExpiredToken) {
			handleExpiredToken();
		}
	}

	// workflow
	public final void resetTokenInitialized() {
		this.tokenInitialized = false;
	}

	public final void reinitialize() {
		// Clearing the flag first makes hasPushToken false until registerAom runs again.
		tokenInitialized = false;
		wakeUpFull();
	}

	public final void registerAom() {
		// The intent is sent only while the support flag is set; checkStatusOfPush sets it,
		// refreshAvailability and handleExpiredToken clear it.
		if (isSupportAom()) {
			String packageName = CacheManager.getInstance().getAppPackageName();
			Intent intent = new Intent("com.skt.aom.intent.send.REGISTER");
			intent.setPackage(getAomPackage(context));
			intent.putExtra("appId", getPushToken());
			intent.putExtra("package", packageName);
			intent.putExtra("needSAEvent", true);
			AppLogger.debug(intent.toString());
			context.startService(intent);
		} else {
			AppLogger.error("Abort registerAOM, isSupportAOM %s", isSupportAom());
		}
		// Set whether or not the intent was sent, so a stored AOM token counts as present from
		// here on.
		tokenInitialized = true;
	}

	private boolean isAvailable() {
		// Available means no pending sync and an initialized AOM token.
		return !needSyncWithServer() && hasPushToken();
	}

	private boolean needSyncWithServer() {
		return getBoolean(SecureStrings.NEED_SYNC_WITH_SERVER_KEY, false);
	}

	void setNeedSyncWithServer(boolean b) {
		putBoolean(SecureStrings.NEED_SYNC_WITH_SERVER_KEY, b);
	}

	private void handleExpiredToken() {
		// Drops the AOM state: offline, observers notified, support flag and AOM token cleared.
		setOnline(false);
		NotificationCenter.getInstance().notify(pushPrefKey);
		setSupportAom(false);
		setAomToken(null);
		// A stored ExpiredToken, reached from setAvailabilityOnDemand, becomes Enabled; otherwise,
		// as from refreshAvailability, the server is told of the cleared token.
		if (ToggleState.ExpiredToken == getAvailabilityOnDemand()) {
			setAvailabilityOnDemand(ToggleState.Enabled);
		} else {
			syncWithServer();
		}
	}

	public final void checkStatusOfPush(Context context) {
		// Marks AOM as supported before asking, so a later registerAom may send; the passed
		// context is used rather than the held one.
		setSupportAom(true);
		String pushToken = getPushToken();
		Intent intent = new Intent("com.skt.aom.intent.send.CHECK_STATUS_OF_MY_PUSH");
		intent.setPackage(getAomPackage(context));
		intent.putExtra("appId", pushToken);
		intent.putExtra("package", context.getPackageName());
		AppLogger.debug(intent.toString());

		context.startService(intent);
	}

	public final void refreshAvailability() {
		// With an initialized token, the stored AOM state is discarded via handleExpiredToken;
		// without one, only the support flag is cleared.
		if (hasPushToken()) {
			handleExpiredToken();
		} else {
			setSupportAom(false);
		}
	}

	public final void syncPushState() {
		// Checked in order: fully available goes online and checks status, a missing token
		// registers, a pending sync is resent, else nothing happens.
		if (isAvailable()) {
			setOnline(true);
			AppLogger.error("return cause of isAvailable is %s", isAvailable());
			ServiceStatusChecker.checkServiceStatus(context);
		} else if (!hasPushToken()) {
			AppLogger.error("register cause of tokenInitialized %s or hasPushToken is %s", tokenInitialized,
					hasPushToken());
			registerAom();
		} else if (needSyncWithServer()) {
			AppLogger.error("syncWithServer cause of needSyncWithServer is %s", needSyncWithServer());
			syncWithServer();
		} else {
			AppLogger.info("nothing to do");
		}
	}

	private void syncWithServer() {
		// The flag is set before sending and stays in preferences until reset through
		// setNeedSyncWithServer, so wakeUp and requestAvailability resend meanwhile.
		setNeedSyncWithServer(true);
		PhoneAuthManager.getInstance().sendCommand(handler, new ChatRoomInfoProvider(this));
	}

	public final void changePushToken(String pushToken) {
		AppLogger.verbose("current %s, new %s", getAomToken(), pushToken);
		// With an initialized token any difference counts, null included; without one any
		// non-empty value counts, even one equal to the stored token while tokenInitialized is
		// false.
		boolean changedPushToken = hasPushToken() ? !getAomToken().equals(pushToken) : !StringUtils.isEmpty(pushToken);
		if (changedPushToken) {
			setAomToken(pushToken);
			syncWithServer();
		} else {
			AppLogger.info("skip, cause of changedPushToken is false");
		}
	}

	public final long getMissedMessagesCount() {
		return missedMessagesCount;
	}

	public final void increaseMissedMessages(int linkCount) {
		// Accumulates across calls for this instance only.
		missedMessagesCount += linkCount;
		AppLogger.notice("increase missed %s, %s", linkCount, missedMessagesCount);
	}

	public final long getServiceUnavailablesCount() {
		return serviceUnavailablesCount;
	}

	public final String decryptMessage(byte[] data) {
		String text = null;
		String message = null;
		// Counted before decoding, so failed payloads are included.
		receivedCount++;

		if (pushEncryptor == null) {
			pushEncryptor = new Encryptor(AppPreferences.getInstance().getFirstRunTime());
		}

		try {
			// Payload bytes are read as UTF-8 before decryption.
			text = new String(data, "UTF-8");
			AppLogger.debug(message);
			// Returns null if decoding or decryption throws; if only the JSON step fails, the
			// decrypted text is returned untagged.
			message = pushEncryptor.decrypt(text);
			if (ServerConfig.loggingEnabled) {
				// lastMessage is set only in this branch, so toString shows it only while logging
				// is enabled.
				lastMessage = new JSONObject(message);
				message = String.format("[aom] %s", lastMessage.getString(SecureStrings.MESSAGE_KEY));
				lastMessage.put(SecureStrings.MESSAGE_KEY, message);
				message = lastMessage.toString();
				AppLogger.dev(message);
			}
		} catch (Exception e) {
			try {
				AppLogger.error(String.format("%s %s", e.getMessage(), text));
			} catch (Exception e1) {
				AppLogger.error(e1);
			}
		}
		return message;
	}

	@Override
	public String toString() {
		String ret = "";
		if (lastMessage != null) {
			try {
				// The time field is in seconds; multiplying by SECOND_IN_MILLIS gives
				// milliseconds, e.g. 60 becomes 60000, then formatted as hour (1 to 24), minutes
				// and seconds.
				ret = lastMessage.getString(SecureStrings.MESSAGE_KEY)
						+ "("
						+ DateFormat.format("kk:mm ss",
								lastMessage.getLong(SecureStrings.DATA_KEY_TIME) * DateUtils.SECOND_IN_MILLIS) + ")";
			} catch (JSONException e) {
				AppLogger.error(e);
			}
		}

		// Also calls isOnDemandAvailable, which logs at verbose level each time.
		return new StringBuilder().append("PushManager [tokenInitialized=").append(tokenInitialized)
				.append(", isServiceAvailable=").append(isOnDemandAvailable()).append(", availabilityOnDemand=")
				.append(getAvailabilityOnDemand()).append(", isSupportAOM=").append(isSupportAom())
				.append(", isWifi=").append(NetworkConnectivityReceiver.isWifi()).append(", needSyncWithServer=")
				.append(needSyncWithServer()).append(", isOnline=").append(online).append(", receivedCount=")
				.append(receivedCount).append(", serviceUnavailablesCount=").append(serviceUnavailablesCount)
				.append(", missedMessagesCount=").append(missedMessagesCount).append(", aomToken=")
				.append(getAomToken()).append(", lastMessage=").append(ret).append("]").toString();
	}

}
