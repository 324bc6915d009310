/*
 * A dialog button listener that does nothing; the button only dismisses the dialog.
 */
package com.kakao.talk.chatroom;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }

    NoOpClickListener() {
    }
}
