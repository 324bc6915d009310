/*
 * Checks the server price against the purchase: the long PRICE is turned into its decimal string
 * and passed with the item id to verifyPurchase, and a false result shows dialog 2.
 */
package com.kakao.talk.activity.shop.digitalitem;

import com.kakao.talk.chatroom.ChatLogException;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;

import java.io.IOException;

import org.json.JSONException;

final class ItemStorePurchaseVerifyResponseHandler extends ServerErrorHandler {
	ItemStorePurchaseActivity activity;

	public ItemStorePurchaseVerifyResponseHandler(final ItemStorePurchaseActivity activity) {
		super(true);
		this.activity = activity;
	}

	@Override
	public final boolean onSuccess(final ReadableObject commonObj) throws MissingDataException, DataTypeException, ChatLogException, IOException, JSONException {
		long price = commonObj.getLong(SecureStrings.PRICE);
		// For example, a price of 1200 is passed as "1200"; no currency sign or separators are
		// added.
		if (!activity.verifyPurchase(activity.itemInfo.getId(), String.valueOf(price))) {
			activity.showDialog(2);
		}
		return false || super.onSuccess(commonObj);
	}
}
