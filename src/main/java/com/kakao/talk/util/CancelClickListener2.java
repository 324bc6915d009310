/*
 * Dialog button listener that cancels the dialog and then runs the optional callback; with a null
 * callback it only cancels.
 */
package com.kakao.talk.util;

import android.content.DialogInterface;

final class CancelClickListener2 implements DialogInterface.OnClickListener {
    final Runnable onCancel;

    CancelClickListener2(Runnable onCancel) {
        this.onCancel = onCancel;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        if (this.onCancel != null) {
            this.onCancel.run();
        }
    }
}
