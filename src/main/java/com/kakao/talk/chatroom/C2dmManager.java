/*
 * Keeps the C2DM registration token and related flags in its own preference store and keeps the
 * server told of them. Registration results arrive through onRegistered, which stores the token
 * and time and then requests a sync. requestSync marks the sync as pending and sends it through
 * PhoneAuthManager, and C2dmHandler clears the mark on success. wakeUp re-registers or retries a
 * pending sync, and decryptMessage decodes incoming push payloads.
 */
package com.kakao.talk.chatroom;

import android.content.Context;
import android.os.Handler;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.c2dm.C2dmRegistrar;
import com.kakao.talk.compatibility.ClipboardHelper;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.device.PreferenceCache;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.Releasable;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.util.TaskQueue;

import org.json.JSONObject;

public class C2dmManager extends PreferenceCache implements Releasable {

	private static volatile C2dmManager instance;

	public static final String prefKeyC2dm = SecureStrings.C2DM_PREF_KEY;

	/**
	 * Runs on the remote task queue's thread, so the sync reply and the flag it clears are handled
	 * there, not on the caller's thread.
	 */
	Handler handler = new C2dmHandler(this, TaskQueue.getInstance().getRemoteQueue().getThread().getLooper());

	@Override
	public final void release() {
		this.instance = null;
	}

	private C2dmManager() {
		super("KakaoTalk.C2DM.perferences");
		// The encryptor is keyed from the first-run time, so it is built here only once setup is
		// done; otherwise decryptMessage creates it on first use.
		if (AppPreferences.getInstance().isSetupDone()) {
			pushEncryptor = new Encryptor(AppPreferences.getInstance().getFirstRunTime());
		}
	}

	public static C2dmManager getInstance() {
		// double-checked locking
		if (instance == null) {
			synchronized (C2dmManager.class) {
				if (instance == null) {
					instance = new C2dmManager();
					GlobalApplication.getInstance().addDisposable(instance);
				}
			}
		}
		return instance;
	}

	private Encryptor pushEncryptor;

	public final boolean isC2dmEnabled() {
		// Needs device support and a stored availability other than Disabled; with nothing stored
		// the default is Enabled, so C2DM counts as on unless switched off.
		return ClipboardHelper.getInstance().supportsC2dm() && (ToggleState.fromValue(getInt(SecureStrings.C2DM_AVAILABILITY_KEY, ToggleState.Enabled.getValue())) != ToggleState.Disabled);
	}

	public final void checkRegistration() {
		// Registers again when there is no token, or when the time saved by onRegistered is older
		// than the last registration change in the platform's C2DM preferences; e.g. saved 1000
		// against a change at 2000 registers.
		if (!hasToken() || getLong(SecureStrings.C2DM_REGISTERED_TIME_KEY) < context.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE).getLong("last_registration_change", 0)) {
			register();
		}
	}

	private void register() {
		try {
			C2dmRegistrar.register(context, "push-sender@mail.example");
		} catch (SecurityException e) {
			AppLogger.warn(e);
		}
	}

	public final void wakeUp() {
		AppLogger.dev("wakeUp");
		// after dropping token
		if (!hasToken()) {
			register();
		} else {
			// A sync left pending, because C2dmHandler has not yet cleared the flag, is sent
			// again.
			if (getBoolean(SecureStrings.NEED_SYNC_WITH_SERVER_KEY, false)) {
				getToken();
				requestSync();
			}
		}
	}

	private boolean hasToken() {
		return !StringUtils.isEmpty(getToken());
	}

	/**
	 * setAvailability(Disabled) also calls this with null, which clears the token but still stamps
	 * the time and syncs.
	 */
	public final void onRegistered(String registrationId) {
		setToken(registrationId);
		long current = System.currentTimeMillis();
		putLong(SecureStrings.C2DM_REGISTERED_TIME_KEY, current);
		requestSync();
	}

	public final void unregister() {

		setToken(null);
		requestSync();
	}

	private void requestSync() {
		// Set before sending, so the flag stays true if no success arrives and wakeUp retries;
		// C2dmHandler.onSuccess resets it.
		setSyncNeeded(true);
		PhoneAuthManager.getInstance().sendCommand(handler, new C2dmCallback(this));
	}

	public final String decryptMessage(String message) {
		String ret = null;
		if (pushEncryptor == null) {
			pushEncryptor = new Encryptor(AppPreferences.getInstance().getFirstRunTime());
		}

		// Returns null when decryption throws; if only the JSON tagging fails, the decrypted text
		// is returned untagged, since ret was already set.
		try {
			ret = pushEncryptor.decrypt(message);
			// With logging on, the message field is prefixed with "[c2dm]" in the returned JSON as
			// well as in the log.
			if (ServerConfig.loggingEnabled) {
				JSONObject jsonObject = new JSONObject(ret);
				String tag = String.format("[c2dm] %s", jsonObject.getString(SecureStrings.MESSAGE_KEY));
				jsonObject.put(SecureStrings.MESSAGE_KEY, tag);
				ret = jsonObject.toString();
				AppLogger.dev(ret);
			}
		} catch (Exception e) {
			try {
				AppLogger.error(String.format("%s %s", e.getMessage(), message));
				AppLogger.notice("userId:%d", AppPreferences.getInstance().getFirstRunTime());
			} catch (Exception e1) {
				AppLogger.error(e1);
			}
		}
		return ret;
	}

	void setSyncNeeded(boolean b) {
		putBoolean(SecureStrings.NEED_SYNC_WITH_SERVER_KEY, b);
	}

	private void setToken(String token) {
		putString(SecureStrings.C2DM_TOKEN_KEY, token);
	}

	public final String getToken() {
		return getString(SecureStrings.C2DM_TOKEN_KEY, "");
	}

	public final void setAvailability(ToggleState state) {
		putInt(SecureStrings.C2DM_AVAILABILITY_KEY, state.getValue());
		// Disabled clears the token through onRegistered(null), ExpiredToken registers again, and
		// any other state only stores the value.
		switch (state) {
		case Disabled:
			onRegistered(null);
			break;
		case ExpiredToken:
			register();
		}

	}

}
