/*
 * onClick does nothing; setting it still makes the edit and all buttons clickable, with no action.
 */
package com.kakao.talk.activity.chat.chatplus;

import android.view.View;

final class ChatPlusEmptyClickListener implements View.OnClickListener {
    final ChatPlusFragment chatPlusFragment;

    ChatPlusEmptyClickListener(final ChatPlusFragment chatPlusFragment) {
        this.chatPlusFragment = chatPlusFragment;
    }

    @Override
    public final void onClick(final View view) {
    }
}
