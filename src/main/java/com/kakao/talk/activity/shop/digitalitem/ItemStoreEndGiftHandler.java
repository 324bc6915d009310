/*
 * Reloads the end-gift activity's items on each incoming message, ignoring the message's what and
 * obj contents.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.os.Handler;
import android.os.Message;

final class ItemStoreEndGiftHandler extends Handler {
	ItemStoreEndGiftActivity activity;

	ItemStoreEndGiftHandler(final ItemStoreEndGiftActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		activity.loadItems();
	}
}
