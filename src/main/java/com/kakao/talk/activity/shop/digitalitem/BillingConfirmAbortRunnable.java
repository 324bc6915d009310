/*
 * Runnable that ends ItemStoreBillingConfirmActivity with RESULT_CANCELED;
 * ItemStorePurchaseActivity, which starts that screen under request code 105, only logs such a
 * result.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.app.Activity;

final class BillingConfirmAbortRunnable implements Runnable {
    final ItemStoreBillingConfirmActivity activity;

    BillingConfirmAbortRunnable(ItemStoreBillingConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.self.finish();
    }
}
