/*
 * Receives billing callbacks for the purchase activity. Request responses are only logged. A
 * PURCHASED state change forwards the order to the server through two ChatRequestSender calls, and
 * a report that billing is unsupported makes the activity show dialog 2.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.os.Handler;
import android.util.Log;

import com.kakao.talk.billing.BillingObserver;
import com.kakao.talk.billing.PurchaseRequest;
import com.kakao.talk.billing.PurchaseState;
import com.kakao.talk.billing.ResponseCode;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ChatRequestSender;

final class ItemStoreBillingListener extends BillingObserver {
	ItemStorePurchaseActivity activity;

	public ItemStoreBillingListener(final ItemStorePurchaseActivity activity, final Handler handler) {
		super(activity, handler);
		this.activity = activity;
	}

	@Override
	public final void onRequestPurchaseResponse(final PurchaseRequest purchase, final ResponseCode resultCode) {
		Log.d("BillTest", purchase.productId + ": " + resultCode);
		if (resultCode == ResponseCode.RESULT_OK) {
			Log.d("BillTest", "purchase was successfully sent to server");
		} else if (resultCode == ResponseCode.RESULT_USER_CANCELED) {
			Log.d("BillTest", "user canceled purchase");
		} else {
			Log.d("BillTest", "purchase failed");
		}
	}

	@Override
	public final void onPurchaseStateChange(final PurchaseState purchaseState, final String notificationId, final String packageName, final String orderId, final String productId) {
		if (purchaseState == PurchaseState.PURCHASED) {
			final long itemId = Long.valueOf(notificationId).longValue();
			if (itemId != 0) {
				// The first request's reply goes to a handler bound to productId, which finishes
				// the purchase; the second request uses a plain ServerErrorHandler.
				ChatRequestSender.getInstance().sendKeyPair(new ItemStoreBillingPurchaseResponseHandler(this, productId), itemId, packageName, orderId);
				ChatRequestSender.getInstance().sendKeyPairAlt(new ServerErrorHandler(), packageName, orderId);
			}
		}
	}

	@Override
	public final void onBillingSupported(final boolean supported) {
		Log.d("BillTest", "supported: " + supported);
		if (!supported) {
			activity.showDialog(2);
		}
	}
}
