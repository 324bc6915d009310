/*
 * Reacts to a connection error according to the call state at the moment the task runs on
 * manager.handler. While JOINNING the error goes to the UI, while CONNECTED the manager
 * reconnects, and in any other state the error is only logged.
 */
package com.kakao.talk.vox.manager;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.vox.DebugVoxActivity;

final class ConnectionErrorTask implements Runnable {
	final ConnectionListener	listener;
	final String				errorCode;

	ConnectionErrorTask(ConnectionListener listener, String errorCode) {
		this.listener = listener;
		this.errorCode = errorCode;
	}

	@Override
	public final void run() {
		DebugVoxActivity.log("OnError(" + this.errorCode + ")");
		AppLogger.debug("com.kakao.vox", "[Connection Listener] OnError(code=%s) status : %s uiHandler : %s",
				new Object[] { errorCode, listener.manager.state, listener.manager.uiHandler });
		if (listener.manager.state == CallState.JOINNING) {
			AppLogger.debug("com.kakao.vox", "[Connection Listener] send message queue to uiHandler - code : %s",
					new Object[] { errorCode });
			// Placed at the front of the UI queue so it is handled before messages already
			// waiting; Integer.parseInt throws NumberFormatException when errorCode is not a
			// decimal integer.
			listener.manager.uiHandler.sendMessageAtFrontOfQueue(listener.manager.uiHandler
					.obtainMessage(3, Integer.valueOf(Integer.parseInt(errorCode))));
		} else if (listener.manager.state == CallState.CONNECTED) {
			listener.manager.reconnect();
		}
	}
}
