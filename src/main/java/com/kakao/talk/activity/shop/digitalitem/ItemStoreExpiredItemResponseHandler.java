/*
 * Checks the purchased-items reply for the item being downloaded. On a match it stores that
 * entry's sequence number and starts the download. Otherwise it shows the expired-item message,
 * whose dismiss task closes the activity.
 */
package com.kakao.talk.activity.shop.digitalitem;

import com.kakao.talk.chatroom.ChatLogException;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableArray;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.orange.chaosland.R;

import java.io.IOException;

import org.json.JSONException;

final class ItemStoreExpiredItemResponseHandler extends ServerErrorHandler {
	ItemStoreDownloadActivity activity;

	ItemStoreExpiredItemResponseHandler(final ItemStoreDownloadActivity activity) {
		super(true);
		this.activity = activity;
	}

	@Override
	public final boolean onSuccess(final ReadableObject commonObj) throws MissingDataException, DataTypeException, ChatLogException, IOException, JSONException {
		boolean ret = false;
		ReadableArray readableArray = commonObj.getReadableArray(SecureStrings.PURCHASED_ITEMS);
		// Scans in order and stops at the first entry whose ITEM_ID equals itemInfo's id, so
		// itemInfo must be set before the reply arrives, and later duplicates are never seen.
		for (int i = 0; i < readableArray.length(); i++) {
			ReadableObject item = readableArray.getReadableObject(i);

			if (item.getString(SecureStrings.ITEM_ID).equals(activity.itemInfo.getId())) {
				ItemStoreDownloadActivity.setPurchaseSeq(activity, item.getLong(SecureStrings.SEQ));
				activity.startDownload();
				ret = true;
				break;
			}
		}
		// This branch is also reached when the array is empty.
		if (!ret) {
			activity.dialogHelper.showMessage(R.string.label_for_item_store_expired, new ItemStoreExpiredDismissTask(this));
		}
		// A found item is fully handled here and skips the default handling
		return ret || super.onSuccess(commonObj);
	}
}
