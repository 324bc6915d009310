package com.kakao.talk.billing;

import android.app.Activity;
import android.os.Handler;

/**
 * Receives the billing service's answers on the handler's thread; register it with
 * BillingObserverRegistry.
 */
public abstract class BillingObserver {
    protected final Activity activity;
    private final Handler handler;

    public BillingObserver(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public abstract void onBillingSupported(boolean supported);

    public abstract void onRequestPurchaseResponse(PurchaseRequest purchase, ResponseCode resultCode);

    public abstract void onPurchaseStateChange(PurchaseState purchaseState, String notificationId, String packageName, String orderId, String productId);

    /**
     * The answer is posted rather than called directly, so onBillingSupported always runs on the
     * handler's thread, after the current message there finishes.
     */
    final void postBillingSupported(final boolean supported) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onBillingSupported(supported);
            }
        });
    }
}
