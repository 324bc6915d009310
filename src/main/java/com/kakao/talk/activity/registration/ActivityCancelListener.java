/*
 * Frees a registration screen's submit lock when a dialog is cancelled, so the user can submit
 * again. For any other kind of activity, cancelling does nothing.
 */
package com.kakao.talk.activity.registration;

import android.app.Activity;
import android.content.DialogInterface;

final class ActivityCancelListener implements DialogInterface.OnCancelListener {
    final Activity activity;

    ActivityCancelListener(Activity activity2) {
        this.activity = activity2;
    }

    public final void onCancel(DialogInterface dialogInterface) {
        if (this.activity instanceof BaseRegistrationActivity) {
            ((BaseRegistrationActivity) this.activity).releaseSubmitLock();
        }
    }
}
