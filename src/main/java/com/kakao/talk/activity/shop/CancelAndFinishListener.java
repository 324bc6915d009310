/*
 * Dialog button handler that cancels the dialog, then closes the shop activity with result code 0,
 * so the dialog is gone before the activity finishes.
 */
package com.kakao.talk.activity.shop;

import android.content.DialogInterface;

final class CancelAndFinishListener implements DialogInterface.OnClickListener {
    final ShopActivity activity;

    CancelAndFinishListener(ShopActivity shopActivity) {
        this.activity = shopActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        this.activity.setResult(0);
        this.activity.finish();
    }
}
