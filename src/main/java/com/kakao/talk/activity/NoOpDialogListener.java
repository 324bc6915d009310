/*
 * Dialog click listener that ignores the button pressed; any visible effect comes from the dialog
 * itself.
 */
package com.kakao.talk.activity;

final class NoOpDialogListener implements android.content.DialogInterface.OnClickListener {
    final MessageActivity activity;

    NoOpDialogListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
    }
}
