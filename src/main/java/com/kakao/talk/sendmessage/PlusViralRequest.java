package com.kakao.talk.sendmessage;

import android.os.Handler;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.network.ReadableObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Shares an official-account item of a room with other users: one multi-chat request from that
 * room to the receivers, answered through the same response handler as a direct send.
 */
public final class PlusViralRequest extends BaseChatRequest {
	protected Handler handler;
	long roomId;
	long[] userIds;

	public PlusViralRequest(Handler handler, long roomId, long messageId, long[] receiverIds) {
		this.handler = handler;
		this.roomId = roomId;
		this.messageId = messageId;
		this.userIds = receiverIds;
	}

	public final void send() {
		// the plus friend recommended is the one given as the message id
		Map<String, Object> params = new HashMap<String, Object>();
		// messageId holds the recommended plus friend's id here, not a chat log id; it goes out as
		// the user-id parameter.
		params.put(SecureStrings.PARAM_USER_ID, Long.valueOf(this.messageId));
		ChatRequestSender.sendMultiChat(this.createConnection(this.handler), this.roomId, this.userIds, params, this.completed);
	}

	@Override
	protected final void onFailure() {
		// no retry
	}

	@Override
	protected final void onResponse(ReadableObject resultData, ChatLog body) {
	}
}
