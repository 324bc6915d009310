/*
 * Holds three mutable ids for one chat; maxId starts at zero.
 */
package com.kakao.talk.chatroom;

final class ChatPosition {
	long maxId;

	long peerId;

	long ownId;

	public ChatPosition(long peerId, long ownId) {
		super();
		this.peerId = peerId;
		this.ownId = ownId;
		this.maxId = 0L;
	}

}
