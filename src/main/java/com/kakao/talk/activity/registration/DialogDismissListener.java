/*
 * Dialog button listener that holds the phone number form but does nothing on click, so only the
 * dialog's own button handling applies.
 */
package com.kakao.talk.activity.registration;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    final PhoneNumberFormActivity activity;

    DialogDismissListener(PhoneNumberFormActivity phoneNumberFormActivity) {
        this.activity = phoneNumberFormActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
