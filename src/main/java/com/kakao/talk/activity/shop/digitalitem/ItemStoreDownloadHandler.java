/*
 * Reloads the download activity's items on every message it receives; the message's what and obj
 * are ignored.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.os.Handler;
import android.os.Message;

final class ItemStoreDownloadHandler extends Handler {
	ItemStoreDownloadActivity activity;

	ItemStoreDownloadHandler(final ItemStoreDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		activity.loadItems();
	}
}
