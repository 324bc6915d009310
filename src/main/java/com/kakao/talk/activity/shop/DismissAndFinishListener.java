/*
 * Dialog button handler that dismisses the dialog and then finishes the shop activity with result
 * code 0, ending the shop screen.
 */
package com.kakao.talk.activity.shop;

import android.content.DialogInterface;

final class DismissAndFinishListener implements DialogInterface.OnClickListener {
    final ShopActivity activity;

    DismissAndFinishListener(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.setResult(0);
        this.activity.finish();
    }
}
