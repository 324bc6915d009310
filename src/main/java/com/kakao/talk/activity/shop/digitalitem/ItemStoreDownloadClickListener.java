/*
 * Starts a download on tap only when a downloader exists and downloading is false; the item
 * request's reply goes to ItemStoreExpiredItemResponseHandler, which starts the download only if
 * the item is still among the purchased items.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.view.View;

import com.kakao.talk.network.ChatRequestSender;

final class ItemStoreDownloadClickListener implements View.OnClickListener {
	ItemStoreDownloadActivity activity;

	ItemStoreDownloadClickListener(final ItemStoreDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		if (null != activity.downloader && !activity.downloading) {
			ItemStoreDownloadActivity.prepareDownload(activity);
			ChatRequestSender.getInstance().requestItem(new ItemStoreExpiredItemResponseHandler(activity), activity.itemId);
		}
	}
}
