/*
 * Posted on the progress listener's handler when a download errors, it hands the failure to the
 * download activity's onDownloadFailed.
 */
package com.kakao.talk.activity.shop.digitalitem;

final class DownloadFailedTask implements Runnable {
	ItemStoreDownloadProgressListener owner;

	DownloadFailedTask(final ItemStoreDownloadProgressListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.activity.onDownloadFailed();
	}
}
