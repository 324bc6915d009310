/*
 * Marks the downloaded emoticon item as complete and saves it through update. Any exception is
 * logged and swallowed, including the NullPointerException raised when findItem returns null.
 */
package com.kakao.talk.activity.shop.digitalitem;

import com.kakao.talk.chatroom.EmoticonItemManager;
import com.kakao.talk.db.model.EmoticonItem;
import com.kakao.talk.log.AppLogger;

final class MarkItemDownloadedTask implements Runnable {
	ItemStoreDownloadActivity activity;

	MarkItemDownloadedTask(final ItemStoreDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			EmoticonItem item = EmoticonItemManager.getInstance().findItem(activity.itemId);
			item.setDownloadComplete(true);
			item.update();
		} catch (Exception ex) {
			AppLogger.error(ex);
		}
	}
}
