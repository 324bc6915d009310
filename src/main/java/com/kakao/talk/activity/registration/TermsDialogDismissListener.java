/*
 * Click listener for a dialog button on TermsActivity. Its handler is empty, so the button adds
 * nothing beyond the dialog's own behaviour.
 */
package com.kakao.talk.activity.registration;

import android.content.DialogInterface;

final class TermsDialogDismissListener implements DialogInterface.OnClickListener {
    final TermsActivity activity;

    TermsDialogDismissListener(TermsActivity TermsActivity) {
        this.activity = TermsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
