/*
 * Runnable that sets RESULT_CANCELED on ItemStoreBillingConfirmActivity and finishes it, so the
 * caller's onActivityResult sees a non-OK code and returns early.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.app.Activity;

final class BillingConfirmCancelRunnable implements Runnable {
    final ItemStoreBillingConfirmActivity activity;

    BillingConfirmCancelRunnable(ItemStoreBillingConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.self.finish();
    }
}
