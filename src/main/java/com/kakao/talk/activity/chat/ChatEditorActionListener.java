/*
 * Lets the keyboard's editor action send the typed text: action id 6, or a key event with key code
 * 66, sends the input and then refreshes the unread state.
 */
package com.kakao.talk.activity.chat;

import android.view.KeyEvent;
import android.widget.TextView;

import com.kakao.talk.log.AppLogger;

final class ChatEditorActionListener implements TextView.OnEditorActionListener {
    final ChatRoomFragment chatFragment;

    ChatEditorActionListener(final ChatRoomFragment chatRoomFragment) {
        this.chatFragment = chatRoomFragment;
    }

    @Override
    public final boolean onEditorAction(final TextView textView, int actionId, final KeyEvent keyEvent) {
        AppLogger.debug("onEditorAction:" + actionId + ", KeyEvent:" + keyEvent);
        boolean handled;
        // keyEvent can be null for editor actions, so it is checked before its key code is read.
        if (actionId == 6 || (keyEvent != null && keyEvent.getKeyCode() == 66)) {
            handled = true;
        } else {
            handled = false;
        }
        if (handled) {
            ChatRoomFragment.sendTextInput(this.chatFragment);
            this.chatFragment.refreshUnreadState();
        }
        // True marks the action as consumed; any other action returns false and gets the default
        // handling.
        return handled;
    }
}
