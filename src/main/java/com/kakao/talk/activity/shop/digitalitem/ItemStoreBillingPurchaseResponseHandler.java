/*
 * Handles the server reply to the key-pair request made after a purchase: it reads the sequence
 * number, passes it to finishWithResult on the purchase activity, then sends a confirm
 * notification for the single product id this handler was built with.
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

final class ItemStoreBillingPurchaseResponseHandler extends ServerErrorHandler {
	ItemStoreBillingListener listener;

	String productId;

	ItemStoreBillingPurchaseResponseHandler(final ItemStoreBillingListener listener, final String productId) {
		this.listener = listener;
		this.productId = productId;
	}

	@Override
	public final boolean onSuccess(final ReadableObject commonObj) throws MissingDataException, DataTypeException, ChatLogException, IOException, JSONException {
		long seq = commonObj.getLong(SecureStrings.SEQ);
		ItemStorePurchaseActivity.finishWithResult(this.listener.activity, seq);
		String[] productIds = new String[1];
		productIds[0] = this.productId;
		ItemStorePurchaseActivity.sendConfirmNotification(this.listener.activity.context, productIds);
		// "false ||" leaves the result equal to super.onSuccess, so the base success handling
		// always runs after the purchase is finished.
		return false || super.onSuccess(commonObj);
	}
}
