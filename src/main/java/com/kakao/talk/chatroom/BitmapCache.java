/*
 * Process-wide in-memory store of bitmaps by string key, created lazily and registered with the
 * application's disposables. Single-key put, get and remove go through a synchronized wrapper
 * around a BitmapCacheMap, while evictAll and clearAll call that backing map directly. release
 * drops the singleton and empties the map, so the next getInstance builds a fresh cache and
 * registers it again.
 */
package com.kakao.talk.chatroom;

import android.graphics.Bitmap;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.util.Releasable;

import java.util.Collections;
import java.util.Map;

public class BitmapCache implements Releasable {

	static final String TAG = BitmapCache.class.getSimpleName();

	private static volatile BitmapCache instance = null;

	// Bitmap Cache
	private BitmapCacheMap backingMap = new BitmapCacheMap();
	private Map bitmapCache = Collections.synchronizedMap(backingMap);

	// not thread safe
	@Override
	public final void release() {
		this.instance = null;
		this.backingMap.clearAll();
	}

	public static BitmapCache getInstance() {
		// Double lock for thread safety.
		if (instance == null) {
			synchronized (BitmapCache.class) {
				if (instance == null) {
					instance = new BitmapCache();
					GlobalApplication.getInstance().addDisposable(instance);
				}
			}
		}
		return instance;
	}

	public final void putBitmap(String key, Bitmap bitmap) {
		bitmapCache.put(key, bitmap);
	}

	public final Bitmap getBitmap(String key) {
		return (Bitmap) bitmapCache.get(key);
	}

	public final Bitmap removeBitmap(String key) {
		return (Bitmap) bitmapCache.remove(key);
	}

	public final void evictAll() {
		backingMap.evictAll();
	}

	public final void clearAll() {
		backingMap.clearAll();
	}

}
