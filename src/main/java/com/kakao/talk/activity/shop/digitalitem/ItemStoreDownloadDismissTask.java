/*
 * Finishes the download activity through its context when run; it sets no result before closing.
 */
package com.kakao.talk.activity.shop.digitalitem;

final class ItemStoreDownloadDismissTask implements Runnable {
	ItemStoreDownloadActivity activity;

	ItemStoreDownloadDismissTask(final ItemStoreDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.context.finish();
	}
}
