/*
 * Handler that stops the owning task's resumable download on any incoming message by clearing its
 * downloadActive flag.
 */
package com.kakao.talk.http;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.log.AppLogger;

final class TerminateHandler extends Handler {
	final HttpTask owner;


	TerminateHandler(HttpTask owner) {
		this.owner = owner;
	}


	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		AppLogger.info("termincateHandler get message %s", msg);
		owner.downloadActive = false;
	}
}
