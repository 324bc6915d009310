/*
 * Moves on after a completed purchase: it reads optional sequence and chat room ids, opens either
 * the gift-finished screen or the download screen, then closes the purchase screen with RESULT_OK.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.app.Activity;
import android.content.Intent;

import com.kakao.talk.chatroom.ChatLogException;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.util.IntentUtils;

import java.io.IOException;

import org.json.JSONException;

final class ItemStorePurchaseCompleteResponseHandler extends ServerErrorHandler {
	ItemStorePurchaseActivity activity;

	ItemStorePurchaseCompleteResponseHandler(final ItemStorePurchaseActivity activity) {
		super(true);
		this.activity = activity;
	}

	@Override
	public final boolean onSuccess(final ReadableObject commonObj) throws MissingDataException, DataTypeException, ChatLogException, IOException, JSONException {
		long seq = 0;
		// A missing key leaves the value at 0; a gift reply without CHAT_ROOM_ID, for instance,
		// passes chatRoomId 0 to the gift intent.
		if (commonObj.has(SecureStrings.SEQ)) {
			seq = commonObj.getLong(SecureStrings.SEQ);
		}
		long chatRoomId = 0;
		if (commonObj.has(SecureStrings.CHAT_ROOM_ID)) {
			chatRoomId = commonObj.getLong(SecureStrings.CHAT_ROOM_ID);
		}

		Intent intent = null;
		// Only GIFT takes the gift path; every other type, TRIAL included, goes to the download
		// screen together with seq.
		if (activity.itemType == ItemStorePurchaseType.GIFT) {
			intent = IntentUtils.itemStoreEndGiftIntent(activity.context, activity.itemId, activity.friends, chatRoomId);
		} else {
			intent = IntentUtils.itemStoreDownloadIntent(activity.context, activity.itemId, activity.itemType, seq);
		}
		activity.startActivity(intent);
		activity.setResult(Activity.RESULT_OK);
		activity.context.finish();
		return false || super.onSuccess(commonObj);
	}
}
