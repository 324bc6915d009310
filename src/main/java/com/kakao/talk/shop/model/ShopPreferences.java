/*
 * Lazily created singleton over a PreferenceCache file that stores shop timestamps and enabled
 * flags under keys from SecureStrings. release clears the instance, so the next getInstance builds
 * a fresh one.
 */
package com.kakao.talk.shop.model;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.device.PreferenceCache;
import com.kakao.talk.util.Releasable;

/** 아이템상점 preferences */
public final class ShopPreferences extends PreferenceCache implements Releasable {
	private static volatile ShopPreferences instance;

	/**
	 * Double-checked locking on the volatile field, with AppPreferences.class as the lock. Each
	 * new instance is registered with the application as a disposable.
	 */
	public static ShopPreferences getInstance() {
		if (instance == null) {
			synchronized (AppPreferences.class) {
				if (instance != null) {
					return instance;
				} else {
					instance = new ShopPreferences();
					GlobalApplication.getInstance().addDisposable(instance);
					return instance;
				}
			}
		}
		return instance;
	}

	public ShopPreferences() {
		super("KakaoTalk.shop.perferences");
	}

	@Override
	public final void release() {
		instance = null;
	}

	public final void setTimestamp(long timestamp) {
		putLong(SecureStrings.SHOP_TIMESTAMP, timestamp);
	}

	/**
	 * Reads any key, while the one-argument setTimestamp writes only SHOP_TIMESTAMP.
	 */
	public final long getTimestamp(String key) {
		return getLong(key);
	}

	public final void setTimestamp(String key, long timestamp) {
		putLong(key, timestamp);
	}

	public final void setEcEnabled(boolean enable) {
		putBoolean(SecureStrings.SHOP_ENABLED, enable);
	}

	public final boolean isEcEnabled() {
		return getBoolean(SecureStrings.SHOP_ENABLED, false);
	}

	public final void setCyEnabled(boolean enable) {
		putBoolean(SecureStrings.SHOP_CHECKED, enable);
	}
}
