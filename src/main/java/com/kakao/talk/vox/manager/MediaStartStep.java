/*
 * Starts the media engine for the call. When the engine is already running, start first restarts
 * it from scratch (stop, uninit, then init with the same arguments as MediaInitStep) and resets
 * the manager's media state before starting.
 */
package com.kakao.talk.vox.manager;

import com.kakao.talk.log.AppLogger;
import com.kakao.vox.jni.VoxCore;
import com.kakao.vox.jni.VoxException;

final class MediaStartStep implements CallAction {
	final VoxManager	manager;

	MediaStartStep(VoxManager manager) {
		this.manager = manager;
	}

	@Override
	public final void start() throws VoxException {
		int ret;
		if (manager.core.IsStarted_VoxMediaEngine()) {
			AppLogger.info("com.kakao.vox", "===8-1> Stop_VoxMediaEngine()");
			ret = manager.core.Stop_VoxMediaEngine();
			if (ret != VoxCore.VOX_OK) {
				new VoxException("stop media failed " + ret);
			}
			manager.core.Uninit_VoxMediaEngine();
			ret = manager.core.Init_VoxMediaEngine(2, 0);
			if (ret != VoxCore.VOX_OK) {
				throw new VoxException("Init media error " + ret);
			}
			manager.resetMediaState();
		}
		AppLogger.info("com.kakao.vox", "===7> Start_VoxMediaEngine()");
		ret = manager.core.Start_VoxMediaEngine();
		// A non-OK start result throws only while uiHandler is set; when uiHandler is null, start
		// returns normally.
		if (ret != VoxCore.VOX_OK && manager.uiHandler != null) {
			throw new VoxException("Start media error " + ret);
		}
	}

	@Override
	public final void cancel() {
		manager.mediaAction.cancel();
	}
}
