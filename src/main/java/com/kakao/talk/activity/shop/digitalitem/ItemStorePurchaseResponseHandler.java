/*
 * Reads the price from the reply as an int and passes it to finishWithResult on the purchase
 * activity.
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

final class ItemStorePurchaseResponseHandler extends ServerErrorHandler {
	ItemStorePurchaseActivity activity;

	ItemStorePurchaseResponseHandler(final ItemStorePurchaseActivity activity) {
		super(true);
		this.activity = activity;
	}

	@Override
	public final boolean onSuccess(final ReadableObject commonObj) throws MissingDataException, DataTypeException, ChatLogException, IOException, JSONException {
		int price = commonObj.getInt(SecureStrings.PRICE);
		ItemStorePurchaseActivity.finishWithResult(activity, price);
		// "false ||" makes the result exactly super.onSuccess, so the base success handling still
		// runs after finishing.
		return false || super.onSuccess(commonObj);
	}
}
