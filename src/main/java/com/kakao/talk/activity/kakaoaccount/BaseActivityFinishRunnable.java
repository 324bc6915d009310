/*
 * Refreshes the account, saves it, then sets RESULT_OK; it leaves the activity running, so the
 * caller decides when to finish it.
 */
package com.kakao.talk.activity.kakaoaccount;

final class BaseActivityFinishRunnable implements Runnable {
	final BaseKakaoAccountActivity activity;

	BaseActivityFinishRunnable(BaseKakaoAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.refreshAccount();
		this.activity.saveAccount();
		this.activity.setResult(-1);
	}
}
