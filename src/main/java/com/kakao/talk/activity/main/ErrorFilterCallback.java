/*
 * Callback for the device-auth request made by ConnectionCheckRunnable. It narrows which results
 * get the base error handling and overrides handleError.
 */
package com.kakao.talk.activity.main;

import android.os.Message;

import com.kakao.talk.http.ResultCode;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;

final class ErrorFilterCallback extends ServerErrorHandler {
	final ConnectionCheckRunnable owner;

	ErrorFilterCallback(ConnectionCheckRunnable activity) {
		this.owner = activity;
	}

	@Override
	public final boolean showErrorForResult(ReadableObject result, int code) {
		boolean v;
		// UnknownError, ServerError and UNDEFINED return true without reaching the base method.
		// Every other code gets the base decision.
		switch (ResultCode.fromCode(code)) {
			case UnknownError:
			case ServerError:
			case UNDEFINED: {
				v = true;
				break;
			}
			default: {
				v = super.showErrorForResult(result, code);
			}
		}
		return v;
	}

	@Override
	public final boolean handleError(Message msg) {
		// Returns true for every message without calling the base handleError.
		return true;
	}
}
