/*
 * Reads the payment methods offered for the item and starts an in-app billing purchase when one of
 * them is ANDROID_IAB. It then shows the price and hides the policy text when sending to a friend.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.view.View;

import com.kakao.talk.chatroom.ChatLogException;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableArray;
import com.kakao.talk.network.ReadableObject;

import java.io.IOException;

import org.json.JSONException;

final class ItemStorePurchaseIabResponseHandler extends ServerErrorHandler {
	ItemStorePurchaseActivity activity;

	ItemStorePurchaseIabResponseHandler(ItemStorePurchaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onSuccess(ReadableObject commonObj) throws MissingDataException, DataTypeException, ChatLogException, IOException, JSONException {
		final ReadableArray payments = commonObj.getReadableArray(SecureStrings.PAYMENT_METHODS);
		// A missing list skips the scan, and the break limits startIabPurchase to one call even if
		// ANDROID_IAB appears twice.
		if (payments != null) {
			for (int i = 0; i < payments.length(); i++) {
				if ("ANDROID_IAB".equals(payments.getString(i))) {
					ItemStorePurchaseActivity.startIabPurchase(activity);
					break;
				}
			}
		}
		// Runs whether or not ANDROID_IAB was found.
		ItemStorePurchaseActivity.showPriceInfo(activity);
		if (activity.sendToFriend) {
			activity.policyText.setVisibility(View.GONE);
		}
		return super.onSuccess(commonObj);
	}
}
