/*
 * Sends empty message 0 to the controller's uiHandler, moving the work onto that handler's thread.
 */
package com.kakao.talk.chatroom;

final class ReloadTriggerTask
		implements Runnable {
	final ChatRoomController loader;

	ReloadTriggerTask(ChatRoomController paramChatRoomManager) {
		this.loader = paramChatRoomManager;
	}

	@Override
	public final void run() {
		this.loader.uiHandler.sendEmptyMessage(0);
	}
}
