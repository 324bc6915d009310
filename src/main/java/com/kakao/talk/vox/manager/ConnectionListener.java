/*
 * Receives connection callbacks from the native layer and posts the error, disconnect and connect
 * handling to manager.handler as tasks, so the manager state they read is read on that handler's
 * thread rather than on the callback thread.
 */
package com.kakao.talk.vox.manager;

import com.kakao.talk.log.AppLogger;
import com.kakao.vox.jni.IVConnectionListener;

final class ConnectionListener implements IVConnectionListener {
	final VoxManager manager;

	ConnectionListener(VoxManager manager) {
		this.manager = manager;
	}

	@Override
	public final void OnLoginSuccess(String token) {
		// The token is not stored; login success is only logged.
		AppLogger.verbose("com.kakao.vox", "[Connection Listener] OnLoginSuccess()");
	}

	@Override
	public final void OnError(String errorCode) {
		manager.handler.post(new ConnectionErrorTask(this, errorCode));
	}

	@Override
	public final void OnDisconnected(String errorCode) {
		manager.handler.post(new ConnectionDisconnectedTask(this, errorCode));
	}

	@Override
	public final void OnConnected() {
		manager.handler.post(new ConnectionConnectedTask(this));
	}
}
