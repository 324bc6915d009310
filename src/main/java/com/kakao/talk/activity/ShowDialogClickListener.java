/*
 * Click listener that shows the message activity's manner dialog, which must already exist when
 * the click happens.
 */
package com.kakao.talk.activity;

final class ShowDialogClickListener implements android.view.View.OnClickListener {
    final MessageActivity activity;

    ShowDialogClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View view) {
        this.activity.mannerDialog.show();
    }
}
