/*
 * Finishes the end-download activity through its context when run; no result is set here.
 */
package com.kakao.talk.activity.shop.digitalitem;

final class ItemStoreEndDownloadDismissTask implements Runnable {
	ItemStoreEndDownloadActivity activity;

	ItemStoreEndDownloadDismissTask(final ItemStoreEndDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.context.finish();
	}
}
