/*
 * Initialises the native media engine only when it does not already report itself initiated,
 * calling Init_VoxMediaEngine(2, 0) and throwing VoxException on any result other than VOX_OK;
 * cancel defers to connectStep.
 */
package com.kakao.talk.vox.manager;

import com.kakao.talk.log.AppLogger;
import com.kakao.vox.jni.VoxCore;
import com.kakao.vox.jni.VoxException;

final class MediaInitStep implements CallAction {
	final VoxManager	manager;

	MediaInitStep(VoxManager manager) {
		this.manager = manager;
	}

	@Override
	public final void start() throws VoxException {
		boolean _isInitiated = manager.core.IsInitiated_VoxMediaEngine();
		if (!_isInitiated) {
			AppLogger.info("com.kakao.vox", "===6> Init_VoxMediaEngine()");
			int ret = manager.core.Init_VoxMediaEngine(2, 0);
			if (ret != VoxCore.VOX_OK) {
				throw new VoxException("Init media error " + ret);
			}
		}
	}

	@Override
	public final void cancel() {
		manager.connectStep.cancel();
	}
}
