/*
 * Finishes the end-gift activity through its context when run; it sets no result before closing.
 */
package com.kakao.talk.activity.shop.digitalitem;

final class ItemStoreEndGiftDismissTask implements Runnable {
	ItemStoreEndGiftActivity activity;

	ItemStoreEndGiftDismissTask(final ItemStoreEndGiftActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.context.finish();
	}
}
