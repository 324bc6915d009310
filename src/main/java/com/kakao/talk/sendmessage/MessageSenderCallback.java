/*
 * Handler that moves MessageSender through its receivers. A reply that is null or carries
 * SecureStrings.bb counts as sent. Any other reply goes to the parent's onSuccess and does not
 * advance.
 */
package com.kakao.talk.sendmessage;

import android.os.Handler;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.http.SilentServerHandler;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;

import org.json.JSONException;

final class MessageSenderCallback extends SilentServerHandler {
	final ServerErrorHandler errorHandler;
	final MessageSender sender;

	MessageSenderCallback(MessageSender sender, Handler handler, ServerErrorHandler errorHandler) {
		super(handler);
		this.sender = sender;
		this.errorHandler = errorHandler;
	}

	@Override
	public final boolean onSuccess(ReadableObject resultData) throws MissingDataException, DataTypeException,
			JSONException {

		if (resultData == null || resultData.has(SecureStrings.bb)) {
			sender.sentIds.add(sender.getCurrentId());
			// Keeps the first request's upload item so later receivers reuse it.
			if (sender.sendItem == null && sender.currentRequest != null) {
				sender.sendItem = sender.currentRequest.getSendItem();
			}
			// index advances before the cancelled check, so a receiver whose reply arrives after
			// cancel still counts as sent.
			sender.index++;
			super.onSuccess(resultData);

			if (sender.cancelled) {
				return true;
			}

			// continue with the next receiver, or report completion
			if (sender.index < sender.ids.length) {
				errorHandler.postDelayed(new RetryRunnable(this, this), 300);
			} else {
				this.errorHandler.sendMessage(this.errorHandler.obtainMessage(100, null));
			}
		} else {
			return super.onSuccess(resultData);
		}

		return true;
	}

	@Override
	public final boolean showErrorForResult(ReadableObject resultData, int result) {
		return true;
	}
}
