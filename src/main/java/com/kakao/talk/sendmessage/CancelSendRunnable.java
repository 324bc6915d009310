/*
 * Cancel action for the large-file confirm dialog: it fails the request's sending log through
 * onFailure.
 */
package com.kakao.talk.sendmessage;

final class CancelSendRunnable implements Runnable {
	final ChatMessageRequest request;

	CancelSendRunnable(ChatMessageRequest request) {
		this.request = request;
	}

	@Override
	public final void run() {
		request.onFailure();
	}

}
