package com.kakao.talk.activity.shop;

import android.content.DialogInterface;

/**
 * Cancel button of the ISP install prompt. It abandons the payment.
 */
final class PaymentCloseListener implements DialogInterface.OnClickListener {
    final MISPActivity activity;

    PaymentCloseListener(MISPActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // 0 is RESULT_CANCELED. It is set before finish() so the caller sees the cancellation.
        activity.setResult(0);
        activity.finish();
    }
}
