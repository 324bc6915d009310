/*
 * Answers every notice state change by showing the fragment's info panel, whatever the new state
 * is.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.activity.chat.ui.NoticeStateListener;

final class ChatInputListener implements NoticeStateListener {
    final ChatRoomFragment fragment;

    ChatInputListener(ChatRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onNoticeStateChanged() {
        this.fragment.showPanel(this.fragment.infoFragment);
    }
}
