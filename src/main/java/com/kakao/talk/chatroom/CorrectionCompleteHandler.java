/*
 * Silent server handler for the read-mark request that LogCorrectionTask sends.
 */
package com.kakao.talk.chatroom;

import android.os.Message;

import com.kakao.talk.http.SilentServerHandler;

final class CorrectionCompleteHandler
		extends SilentServerHandler {
	final LogCorrectionTask parent;

	CorrectionCompleteHandler(LogCorrectionTask paramLogCorrectionTask) {
		this.parent = paramLogCorrectionTask;
	}

	@Override
	public final void hideWaitingDialog(Message paramMessage) {
		super.hideWaitingDialog(paramMessage);
		// Clears the pause that LogCorrectionTask set before sending, so RoomSyncHandler reloads
		// again.
		this.parent.loader.paused = false;
	}
}
