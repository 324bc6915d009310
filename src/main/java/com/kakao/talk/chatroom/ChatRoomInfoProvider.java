/*
 * Supplies a labeled pair whose label is the AOM token key and whose value is the push manager's
 * token, read again on each call.
 */
package com.kakao.talk.chatroom;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.network.Labeled;

final class ChatRoomInfoProvider
		implements Labeled {
	final PushManager source;

	ChatRoomInfoProvider(PushManager paramPushManager) {
		this.source = paramPushManager;
	}

	@Override
	public final String getSecond() {
		return this.source.getAomToken();
	}

	@Override
	public final String getFirst() {
		return SecureStrings.KEY_AOM_TOKEN;
	}
}
