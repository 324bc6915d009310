/*
 * Runs the native manager: start throws VoxException when Run_VManager does not return VOX_OK, and
 * cancel stops the manager, logging a non-OK result or an exception from Stop_VManager instead of
 * rethrowing it.
 */
package com.kakao.talk.vox.manager;

import com.kakao.talk.log.AppLogger;
import com.kakao.vox.jni.VoxCore;
import com.kakao.vox.jni.VoxException;

final class VManagerRunStep implements CallAction {
	final VoxManager	manager;

	VManagerRunStep(VoxManager manager) {
		this.manager = manager;
	}

	@Override
	public final void start() throws VoxException {
		AppLogger.info("com.kakao.vox", "===2> Run_VManager()");
		int i = manager.core.Run_VManager();
		if (i != VoxCore.VOX_OK) {
			throw new VoxException("Run_VLocoManager() failed");
		}
	}

	@Override
	public final void cancel() {
		AppLogger.verbose("com.kakao.vox", "[Drop Call Status] ==5> Stop_VManager()");
		// The catch keeps a native failure from propagating out of cancel.
		try {
			int i = manager.core.Stop_VManager();
			if (i != VoxCore.VOX_OK) {
				AppLogger.error("com.kakao.vox", "[] failed stop voxmanager (%d)", new Object[] { i });
			}
		} catch (Exception e) {
			AppLogger.error("com.kakao.vox", e);
		}
		manager.vManagerRunStep.cancel();
	}
}
