/*
 * Runnable that closes ItemStoreBillingConfirmActivity as cancelled; no data Intent is attached,
 * so no gift or result id reaches the caller.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.app.Activity;

final class BillingConfirmDismissRunnable implements Runnable {
    final ItemStoreBillingConfirmActivity activity;

    BillingConfirmDismissRunnable(ItemStoreBillingConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.self.finish();
    }
}
