/*
 * Hides the keyboard when a touch ends (action 1, the case the walkie-talkie listener logs as
 * touch up). It always returns false, so the view still gets the touch.
 */
package com.kakao.talk.activity.chat;

import android.view.MotionEvent;
import android.view.View;

final class ChatTouchHideListener implements View.OnTouchListener {
    final ChatRoomFragment chatFragment;

    ChatTouchHideListener(final ChatRoomFragment chatRoomFragment) {
        this.chatFragment = chatRoomFragment;
    }

    @Override
    public final boolean onTouch(final View view, MotionEvent event) {
        if (event.getAction() == 1) {
            this.chatFragment.hideKeyboard();
        }
        return false;
    }
}
