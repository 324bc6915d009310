/*
 * Disconnects the client from the call server: start asks the native layer whether the client is
 * connected and disconnects only if it is, logging instead of throwing when the result is not
 * VOX_OK; cancel hands off to connectStep.
 */
package com.kakao.talk.vox.manager;

import com.kakao.talk.log.AppLogger;
import com.kakao.vox.jni.VoxCore;

final class ClientDisconnectStep implements CallAction {
	final VoxManager	manager;

	ClientDisconnectStep(VoxManager manager) {
		this.manager = manager;
	}

	@Override
	public final void start() {
		boolean isConnected = manager.core.IsConnected_VClient();
		if (isConnected) {
			AppLogger.info("com.kakao.vox", "===7-1> Disconnect_VClient()");
			int ret = manager.core.Disconnect_VClient();
			if (ret != VoxCore.VOX_OK) {
				AppLogger.error("com.kakao.vox", "disconnect client failed " + ret);
			}
		}
	}

	@Override
	public final void cancel() {
		manager.connectStep.cancel();
	}
}
