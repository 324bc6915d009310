/*
 * Ends the call screen: closes the chat room activity when the call is already disconnected, then
 * calls finishCall(true) in every case.
 */
package com.kakao.talk.widget;

import com.kakao.talk.vox.manager.CallState;

final class DisconnectRunnable implements Runnable {
	final CallInformLayout layout;

	DisconnectRunnable(final CallInformLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void run() {
		if(this.layout.voxManager.getCallState() == CallState.DISCONNECTED) {
			this.layout.chatRoomActivity.finish();
		}

		this.layout.finishCall(true);
	}
}
