/*
 * Handler that makes the controller refresh its chat rooms with false for every message, whatever
 * the message holds.
 */
package com.kakao.talk.chatroom;

import android.os.Handler;
import android.os.Message;

final class ReloadHandler
		extends Handler {
	final ChatRoomController loader;

	ReloadHandler(ChatRoomController paramChatRoomManager) {
		this.loader = paramChatRoomManager;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		this.loader.refreshChatRooms(false);
	}
}
