/*
 * Wraps the web account activity's refreshAccount call as a Runnable; it does nothing else.
 */
package com.kakao.talk.activity.kakaoaccount;

final class WebRefreshRunnable implements Runnable {
	final WebKakaoAccountActivity activity;

	WebRefreshRunnable(WebKakaoAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.refreshAccount();
	}
}
