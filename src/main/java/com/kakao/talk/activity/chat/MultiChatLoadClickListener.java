package com.kakao.talk.activity.chat;

import android.view.View;

import com.kakao.talk.log.AppLogger;

import java.io.IOException;

/**
 * Click handler for exporting the chat. An IOException is logged and swallowed, so the click never
 * throws.
 */
final class MultiChatLoadClickListener implements View.OnClickListener {
    final MultiChatRoomInformationActivity activity;

    MultiChatLoadClickListener(MultiChatRoomInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            this.activity.exportChat();
        } catch (IOException e) {
            AppLogger.error(e);
        }
    }
}
