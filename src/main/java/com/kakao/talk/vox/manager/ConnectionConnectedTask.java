/*
 * Handles the connection-established callback on manager.handler. It picks the next CallAction
 * from the call state, starts it, and on success tells the UI handler with message 1. A
 * VoxException from start leads to cancel on the same action, and no UI message is sent.
 */
package com.kakao.talk.vox.manager;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.vox.DebugVoxActivity;
import com.kakao.vox.jni.VoxException;

final class ConnectionConnectedTask implements Runnable {
	final ConnectionListener	listener;

	ConnectionConnectedTask(ConnectionListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		DebugVoxActivity.log("OnConnected()");
		AppLogger.verbose("com.kakao.vox", "[%s][Connection Listener] OnConnected[%s])", new Object[] {
				Thread.currentThread().getId(), listener.manager.state });

		// In any other state, currentAction keeps its previous value and is started again.
		if (listener.manager.state == CallState.JOINNING)
			listener.manager.currentAction = listener.manager.joinStep;
		else if (listener.manager.state == CallState.CONNECTING)
			listener.manager.currentAction = listener.manager.connectStep;
		else if (listener.manager.state == CallState.UPDATE) {
			listener.manager.currentAction = listener.manager.updateStep;
		}
		try {
			// In a state outside the three branches, currentAction must already hold an action
			// from earlier, because it is started here without a check.
			listener.manager.currentAction.start();
		} catch (VoxException e) {
			listener.manager.currentAction.cancel();
			// Returning here ensures message 1 is never sent after a failed start.
			return;
		}
		listener.manager.uiHandler.sendMessage(listener.manager.uiHandler
				.obtainMessage(1));
	}
}
