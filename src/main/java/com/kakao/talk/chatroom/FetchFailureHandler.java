/*
 * Serves as the Handler that MissingLogFetchTask gives its response handler; hiding the waiting
 * dialog reloads the ChatRoomManager singleton and does not call the parent method.
 */
package com.kakao.talk.chatroom;

import android.os.Message;

import com.kakao.talk.http.SilentServerHandler;

final class FetchFailureHandler
		extends SilentServerHandler {
	final MissingLogFetchTask parent;

	FetchFailureHandler(MissingLogFetchTask paramMissingLogFetchTask) {
		this.parent = paramMissingLogFetchTask;
	}

	@Override
	public final void hideWaitingDialog(Message paramMessage) {
		ChatRoomManager.getInstance().reload();
	}

}
