/*
 * First stage of the emoticon sync. Its onSuccess does nothing, and hideWaitingDialog sends a
 * clear request through ChatRequestSender with an EmoticonListResponseHandler that carries this
 * handler's activity forward.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.os.Message;

import com.kakao.talk.http.SilentServerHandler;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.network.ReadableObject;

final class EmoticonSyncResponseHandler extends SilentServerHandler {
	final BaseKakaoAccountActivity activity;

	EmoticonSyncResponseHandler(BaseKakaoAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onSuccess(ReadableObject rs) {
		return true;
	}

	@Override
	protected final void hideWaitingDialog(Message msg) {
		EmoticonListResponseHandler responseHandler = new EmoticonListResponseHandler(this);
		ChatRequestSender.getInstance();
		ChatRequestSender.sendClearRequest(responseHandler);
	}
}
