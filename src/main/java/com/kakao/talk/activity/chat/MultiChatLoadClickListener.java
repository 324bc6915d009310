/*
 * Forwards a click on the multi-chat information screen to the activity's exportChat method and
 * ignores the clicked view.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

/**
 * Click handler for exporting the chat.
 */
final class MultiChatLoadClickListener implements View.OnClickListener {
    final MultiChatRoomInformationActivity activity;

    MultiChatLoadClickListener(MultiChatRoomInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.exportChat();
    }
}
