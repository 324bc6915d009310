/*
 * Negative button of the retry dialog: it slides out and fades the view stored in the clicked
 * view's tag, then DeleteResultHandler marks the sending log as sent.
 */
package com.kakao.talk.chatroom;

import android.content.DialogInterface;
import android.view.View;

final class DeleteDialogListener implements DialogInterface.OnClickListener {
    final RetryClickListener clickListener;
    final View view;

    DeleteDialogListener(RetryClickListener onclicklistener, View view) {
        clickListener = onclicklistener;
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ViewAnimations.slideOutAndFade((View) view.getTag(), new DeleteResultHandler(this));
    }

}
