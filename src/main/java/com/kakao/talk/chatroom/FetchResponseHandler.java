/*
 * Handles the reply to MissingLogFetchTask's updateSeen request and drives its retry loop through
 * the controller's reloadCount.
 */
package com.kakao.talk.chatroom;

import android.os.Handler;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.SilentServerHandler;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ReadableObject;

final class FetchResponseHandler
		extends SilentServerHandler {
	final MissingLogFetchTask parent;

	FetchResponseHandler(MissingLogFetchTask paramMissingLogFetchTask, Handler paramHandler) {
		super(paramHandler);
		this.parent = paramMissingLogFetchTask;
	}

	@Override
	public final boolean onSuccess(ReadableObject paramReadableObject) {
		try {
			// On completion the retry count is reset and startLogId is committed to the
			// controller's room through setRoomId.
			if (paramReadableObject.getBoolean(SecureStrings.KEY_COMPLETED)) {
				this.parent.loader.reloadCount = 0;
				ChatRoomEditor localChatRoomEditor = new ChatRoomEditor(this.parent.loader.chatRoom.getId());
				localChatRoomEditor.setRoomId(this.parent.startLogId.get());
				localChatRoomEditor.commit();
			} else if (this.parent.loader.reloadCount > 6) {
				// too many retries, stop asking for the missing logs
				this.parent.loader.reloadCount = -1;
			} else {
				// Counts one more retry and requests the range again up to endLogId. Starting from
				// 0, counts 0 through 6 each retry, so seven retries follow before -1 is set, and
				// -1 sends LogRangeCountTask to its stop branch.
				this.parent.loader.reloadCount = this.parent.loader.reloadCount + 1;
				this.parent.loader.loadChatLogsRange(null, this.parent.loader.chatRoom.getId(), this.parent.endLogId.get());
			}
		} catch (Exception localException) {
			// Any exception is logged and the reply is still reported as handled.
			AppLogger.error(localException);
		}
		return true;
	}

}
