/*
 * Keeps one lazily created SoundPool and starts a SoundDownloadTask for each resource that names a
 * sound.
 */
package com.kakao.talk.util;

import android.media.AudioManager;
import android.media.SoundPool;

import com.kakao.talk.db.model.EmoticonItemResource;

import java.util.concurrent.Executors;

public final class SoundLoader {
	private static SoundPool soundPool = null;

	public static SoundPool getSoundPool() {
		if (soundPool == null) {
			soundPool = new SoundPool(0, AudioManager.STREAM_NOTIFICATION, 100);
		}
		return soundPool;
	}

	public static void loadSound(EmoticonItemResource itemResource) {
		if (!StringUtils.isEmpty(itemResource.getSound())) {
			// Each call creates its own single-thread executor; resources with an empty sound are
			// skipped.
			Executors.newSingleThreadExecutor().execute(new SoundDownloadTask(itemResource));
		}
	}
}
