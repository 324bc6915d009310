/*
 * Supplies a key-value pair: a fixed parameter name first, and second the manager's current C2DM
 * token, read again on each call.
 */
package com.kakao.talk.chatroom;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.network.Labeled;

final class C2dmCallback implements Labeled {
	final C2dmManager outer;

	C2dmCallback(C2dmManager outer) {
		this.outer = outer;
	}

	@Override
	public final String getSecond() {
		return outer.getToken();
	}

	@Override
	public final String getFirst() {
		return SecureStrings.C2DM_TOKEN_PARAM;
	}
}
