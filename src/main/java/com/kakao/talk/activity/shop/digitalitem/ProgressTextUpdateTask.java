/*
 * Shows download progress as "n/max" in the activity's progressText; for example, n 3 and max 10
 * display "3/10".
 */
package com.kakao.talk.activity.shop.digitalitem;

final class ProgressTextUpdateTask implements Runnable {
	ItemStoreDownloadProgressListener owner;

	int n;
	int max;

	ProgressTextUpdateTask(final ItemStoreDownloadProgressListener owner, final int n, final int max) {
		this.owner = owner;
		this.n = n;
		this.max = max;
	}

	@Override
	public final void run() {
		owner.activity.progressText.setText(String.format("%d/%d", n, max));
	}
}
