/*
 * Negative-button handler for MISPActivity's cancel-payment prompt: it cancels the dialog and
 * leaves the activity on its current page.
 */
package com.kakao.talk.activity.shop;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final MISPActivity activity;

    CancelDialogListener(MISPActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
