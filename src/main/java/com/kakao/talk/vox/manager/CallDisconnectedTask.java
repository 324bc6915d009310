/*
 * Runs on manager.handler after the native call layer reports a call disconnect; it logs the code
 * together with the current call state and forwards the code to the UI handler as message 17.
 */
package com.kakao.talk.vox.manager;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.vox.DebugVoxActivity;

final class CallDisconnectedTask implements Runnable {
	final CallStatusListener	listener;
	/**
	 * The native disconnect code, passed on unchanged.
	 */
	final int					disconnectCode;

	CallDisconnectedTask(CallStatusListener listener, int disconnectCode) {
		this.listener = listener;
		this.disconnectCode = disconnectCode;
	}

	@Override
	public final void run() {
		DebugVoxActivity.log("OnCallDisconnected()");
		AppLogger.verbose("com.kakao.vox", "[Call Status Listener] OnCallDisconnected() : %s, %s", new Object[] {
				Integer.valueOf(this.disconnectCode), listener.manager.state });

		// The code travels boxed as an Integer in msg.obj, not in arg1.
		listener.manager.uiHandler.sendMessage(listener.manager.uiHandler.obtainMessage(
				17, Integer.valueOf(this.disconnectCode)));
	}
}
