/*
 * Receives call status callbacks from the native layer and turns each one into work for the
 * VoxManager. Disconnect, connect, update and validate results are wrapped in tasks posted to
 * manager.handler, so they are handled on that handler's thread in arrival order. Make-success,
 * reconnect, hold and error send a message straight to uiHandler from the callback thread. Each of
 * these UI messages uses its own what code, and the error and disconnect codes travel as Integer
 * objects.
 */
package com.kakao.talk.vox.manager;

import com.kakao.talk.chatroom.VoxEvent;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.vox.DebugVoxActivity;
import com.kakao.vox.jni.IVCallStatusListener;
import com.kakao.vox.jni.VCallInfo;

final class CallStatusListener implements IVCallStatusListener {
	final VoxManager	manager;

	CallStatusListener(VoxManager manager) {
		this.manager = manager;
	}

	@Override
	public final void OnCallDisconnected(int disconnectCode) {
		manager.handler.post(new CallDisconnectedTask(this, disconnectCode));
	}

	@Override
	public final void OnCallConnected(VCallInfo cInfo) {
		manager.handler.post(new OnCallConnectedTask(this, cInfo));
	}

	@Override
	public final void OnCallMakeSuccess(String ArsServer, String mCallId) {
		DebugVoxActivity.log("OnCallConnected()");
		AppLogger.verbose("com.kakao.vox", "[Call Status Listener] Call Make Success: [csId:%s],[callId:%s],%s",
				new Object[] { ArsServer, manager.callId, manager.state });

		// The ringback-tone event is sent only while the manager is still CONNECTING; in any other
		// state this callback only records the call id and notifies the UI.
		if (manager.state == CallState.CONNECTING) {
			VoxManager.sendCallEvent(0, VoxEvent.MVOIP_RINGBACKTONE_START);
		}
		// The call id is stored after the log line above, so that line shows the previous
		// manager.callId, not mCallId.
		manager.callId = mCallId;
		manager.uiHandler.sendMessage(manager.uiHandler.obtainMessage(12));
	}

	@Override
	public final void OnCallUpdated(VCallInfo cInfo) {
		// cInfo is not handed to the task; only the listener reference travels.
		manager.handler.post(new OnCallUpdatedTask(this));
	}

	@Override
	public final void OnCallReconnected() {
		DebugVoxActivity.log("OnCallReconnected()");
		AppLogger.verbose("com.kakao.vox", "[Call Status Listener] OnCallReconnected()");

		manager.uiHandler.sendMessage(manager.uiHandler.obtainMessage(14));
	}

	@Override
	public final void OnCallHold(boolean callHold) {
		DebugVoxActivity.log("OnCallHold(" + callHold + ")");
		AppLogger.verbose("com.kakao.vox", "[Call Status Listener] OnCallHold()");
		manager.uiHandler.sendMessage(manager.uiHandler.obtainMessage(15));
	}

	@Override
	public final void OnCallError(int error) {
		DebugVoxActivity.log("OnCallError(" + error + ")");
		AppLogger.debug("com.kakao.vox", "[Call Status Listener] OnCallError()");
		manager.uiHandler.sendMessage(manager.uiHandler.obtainMessage(16,
				Integer.valueOf(error)));
	}

	@Override
	public final void OnCallValidateResult(int result) {
		manager.handler.post(new OnCallValidateTask(this, result));
	}
}
