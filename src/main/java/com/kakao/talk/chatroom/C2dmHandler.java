/*
 * Server response handler on a given looper; a successful reply clears the manager's pending-sync
 * flag and returns true.
 */
package com.kakao.talk.chatroom;

import android.os.Looper;

import com.kakao.talk.http.SilentServerHandler;
import com.kakao.talk.network.ReadableObject;

final class C2dmHandler extends SilentServerHandler {
	final C2dmManager outer;

	C2dmHandler(C2dmManager outer, Looper looper) {
		super(looper);
		this.outer = outer;
	}

	@Override
	public final boolean onSuccess(ReadableObject resp) {
		outer.setSyncNeeded(false);
		return true;
	}
}
