/*
 * Processes the item-info reply for the download screen: it stores the first returned item in
 * ItemBoxManager, refreshes the activity's itemInfo from that store, then broadcasts
 * NOTIFY_ITEM_UPDATED before the base success handling runs.
 */
package com.kakao.talk.activity.shop.digitalitem;

import com.kakao.talk.chatroom.ChatLogException;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableArray;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.shop.manager.ItemBoxManager;
import com.kakao.talk.util.NotificationCenter;
import com.kakao.talk.util.StringUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class ItemStoreDownloadResponseHandler extends ServerErrorHandler {
	ItemStoreDownloadActivity activity;

	ItemStoreDownloadResponseHandler(final ItemStoreDownloadActivity activity) {
		super(true);
		this.activity = activity;
	}

	@Override
	public final boolean onSuccess(final ReadableObject commonObj) throws MissingDataException, DataTypeException, ChatLogException, IOException, JSONException {
		AppLogger.verbose("ItemStoreDownloadActivity.Handler!!!! commonObj : %s", commonObj);
		ReadableArray readableArray = commonObj.getReadableArray(SecureStrings.ITEMS);

		// Only index 0 is parsed and stored; later entries are ignored. An empty array adds
		// nothing, yet itemInfo is still reloaded below.
		if (readableArray.length() > 0) {
			JSONObject itemJson = new JSONObject(readableArray.getString(0));
			ItemBoxManager.getInstance().addItemStore(itemJson);
		}

		// With an empty itemId the lookup is skipped and itemInfo keeps whatever value it had
		// before.
		if (!StringUtils.isEmpty(activity.itemId)) {
			activity.itemInfo = ItemBoxManager.getInstance().getItemStore(activity.itemId);
		}
		NotificationCenter.getInstance().notify(ItemStoreBaseActivity.NOTIFY_ITEM_UPDATED);
		return super.onSuccess(commonObj);
	}
}
