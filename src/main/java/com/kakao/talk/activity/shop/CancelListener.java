/*
 * Dialog button handler that only cancels the dialog; the shop activity it holds is left open and
 * unchanged.
 */
package com.kakao.talk.activity.shop;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {
    final ShopActivity activity;

    CancelListener(ShopActivity shopActivity) {
        this.activity = shopActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
