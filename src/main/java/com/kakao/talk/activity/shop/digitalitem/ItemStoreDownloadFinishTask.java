/*
 * Closes the download activity through its context when run; no result is set and nothing else
 * happens.
 */
package com.kakao.talk.activity.shop.digitalitem;

final class ItemStoreDownloadFinishTask implements Runnable {
	ItemStoreDownloadActivity activity;

	ItemStoreDownloadFinishTask(final ItemStoreDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.context.finish();
	}
}
