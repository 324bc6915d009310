/*
 * Handler for resumeEvent. It sets needsRefresh so later onResume calls also refresh, then calls
 * resumeMainTab at once.
 */
package com.kakao.talk.activity.main;

import android.os.Handler;
import android.os.Message;

final class MainTabResumeHandler extends Handler {
	final MainTabActivity activity;

	MainTabResumeHandler(MainTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		this.activity.needsRefresh = true;
		this.activity.resumeMainTab();
	}
}
