/*
 * Runs on manager.handler after the connection listener reports a disconnect; it logs the reason
 * and forwards it unchanged to the UI handler as message 2.
 */
package com.kakao.talk.vox.manager;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.vox.DebugVoxActivity;

final class ConnectionDisconnectedTask implements Runnable {
	final ConnectionListener	listener;
	final String				disconnectReason;

	ConnectionDisconnectedTask(ConnectionListener listener, String disconnectReason) {
		this.listener = listener;
		this.disconnectReason = disconnectReason;
	}

	@Override
	public final void run() {
		DebugVoxActivity.log("OnDisconnected()");
		AppLogger.verbose("com.kakao.vox", "[Connection Listener] OnDisonnected(code=%s)",
				new Object[] { disconnectReason });
		// Unlike the call-level disconnect, the reason stays a String in msg.obj.
		listener.manager.uiHandler.sendMessage(listener.manager.uiHandler.obtainMessage(
				2, disconnectReason));
	}
}
