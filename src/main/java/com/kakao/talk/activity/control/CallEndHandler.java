/*
 * Handler that, for each message, runs the base Handler handling and then logs a verbose
 * end-of-call line under the com.kakao.vox tag.
 */
package com.kakao.talk.activity.control;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.log.AppLogger;

final class CallEndHandler extends Handler {
	final CallFinishRunnable runnable;

	CallEndHandler(CallFinishRunnable callFinishRunnable) {
		runnable = callFinishRunnable;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		AppLogger.verbose("com.kakao.vox", "END OF CALL - runnable");
	}

}
