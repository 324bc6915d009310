package com.kakao.talk.activity.shop;

import android.content.DialogInterface;

/**
 * OK button of the leave-payment prompt.
 */
final class PaymentExitListener implements DialogInterface.OnClickListener {
    final MISPActivity activity;

    PaymentExitListener(MISPActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // 0 is RESULT_CANCELED. It is set before finish() so the caller sees the cancellation.
        activity.setResult(0);
        activity.finish();
    }
}
