/*
 * Dialog button listener for ItemStoreBillingRequestActivity that cancels the dialog it belongs
 * to, which also fires any cancel listener set on that dialog.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.content.DialogInterface;

final class BillingRequestCancelListener implements DialogInterface.OnClickListener {
    final ItemStoreBillingRequestActivity activity;

    BillingRequestCancelListener(ItemStoreBillingRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
