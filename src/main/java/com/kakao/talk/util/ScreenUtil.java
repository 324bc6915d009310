package com.kakao.talk.util;

import android.content.res.Configuration;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.device.DeviceInfo;
import com.kakao.talk.log.AppLogger;

/**
 * Display size lookups cache the last value read, so a failed read still returns the previous
 * size, or 0 if none succeeded yet.
 */
public final class ScreenUtil {
	/**
	 * last known screen width.
	 */
	static int cachedWidth = 0;

	/**
	 * last known screen height.
	 */
	static int cachedHeight = 0;

	/**
	 * default dpi.
	 */
	public static int defaultDpi = 240;

	private ScreenUtil() {
	}

	/**
	 * dp to pixel convert.
	 * @param dp
	 * @return int
	 */
	public static int dpToPixels(final float dp) {
		// Truncates toward zero: 10dp at density 1.5 gives 15, while 0.5dp at density 1.5 gives 0
		// from 0.75.
		return (int)(dp * DeviceInfo.getInstance().getDensity());
	}

	/**
	 * scales a pixel value given for density 1.5 to the current density.
	 * @param pixels
	 * @return int
	 */
	public static int pixelsToDp(final int pixels) {
		// Input is in pixels for density 1.5; 30 pixels at density 2.0 gives 30 / 1.5 * 2.0 = 40.
		return (int)(pixels / 1.5f * DeviceInfo.getInstance().getDensity());
	}

	/**
	 * get Screen Width.
	 * @return int
	 */
	public static int getScreenWidth() {
		try {
			// On failure the cached value is left unchanged, so callers never see an exception.
			cachedWidth = DeviceInfo.getInstance().getDisplay().getWidth();
		} catch (Exception e) {
			AppLogger.warn(e);
		}
		return cachedWidth;
	}

	/**
	 * get Screen Height.
	 * @return int
	 */
	public static int getScreenHeight() {
		try {
			cachedHeight = DeviceInfo.getInstance().getDisplay().getHeight();
		} catch (Exception e) {
			AppLogger.warn(e);
		}
		return cachedHeight;
	}

	/**
	 * get Orientation
	 * @return int
	 */
	public static int getOrientation() {
		Configuration cfg = GlobalApplication.getInstance().getResources().getConfiguration();
		return cfg.orientation;
	}
}
