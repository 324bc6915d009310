/*
 * Finishes the download activity owned by the expired-item handler; it is passed along with the
 * expired-item message.
 */
package com.kakao.talk.activity.shop.digitalitem;

final class ItemStoreExpiredDismissTask implements Runnable {
	ItemStoreExpiredItemResponseHandler owner;

	ItemStoreExpiredDismissTask(final ItemStoreExpiredItemResponseHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.activity.context.finish();
	}
}
