/*
 * Finishes the purchase activity through its context when run; no result is set before closing it.
 */
package com.kakao.talk.activity.shop.digitalitem;

final class ItemStorePurchaseDismissTask implements Runnable {
	ItemStorePurchaseActivity activity;

	ItemStorePurchaseDismissTask(final ItemStorePurchaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.context.finish();
	}
}
