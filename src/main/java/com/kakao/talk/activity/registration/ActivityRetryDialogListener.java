/*
 * Dialog button handler that frees a registration screen's submit lock when any button is pressed,
 * so the user can retry. Other activities are left untouched.
 */
package com.kakao.talk.activity.registration;

import android.app.Activity;
import android.content.DialogInterface;

final class ActivityRetryDialogListener implements DialogInterface.OnClickListener {
    final Activity activity;

    ActivityRetryDialogListener(Activity activity2) {
        this.activity = activity2;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        if (this.activity instanceof BaseRegistrationActivity) {
            ((BaseRegistrationActivity) this.activity).releaseSubmitLock();
        }
    }
}
