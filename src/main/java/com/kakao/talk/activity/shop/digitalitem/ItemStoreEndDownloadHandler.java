/*
 * Reloads the end-download activity's items on each incoming message, whatever its what or obj
 * values are.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.os.Handler;
import android.os.Message;

final class ItemStoreEndDownloadHandler extends Handler {
	ItemStoreEndDownloadActivity activity;

	ItemStoreEndDownloadHandler(final ItemStoreEndDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		activity.loadItems();
	}
}
