/*
 * Opens the install URL from a long-message link item's metadata as a browsable, new-task VIEW
 * intent, started from the listener's activity. LongMessageLinkClickListener2 creates it for its
 * install prompt, and the URL is read at run time. A missing handler is only logged.
 */
package com.kakao.talk.activity.chat.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.kakao.talk.log.AppLogger;

final class LongMessageInstallRunnable implements Runnable {
	final LongMessageLinkClickListener2	listener;

	LongMessageInstallRunnable(final LongMessageLinkClickListener2 listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(listener.item.metaInfo.installUrl));
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			listener.activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			AppLogger.error(e);
		}
	}
}
