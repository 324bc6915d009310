/*
 * Runs with the folded icon's slide-out. It opens the notice in DETAIL, clears its folded flag,
 * saves the meta through ChatRoomEditor under the notice's chat id, and then tells the state
 * listener.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.chatroom.ChatRoomEditor;

final class DetailModeRunnable implements Runnable {
    final ChatNoticeView owner;

    DetailModeRunnable(ChatNoticeView chatNoticeView) {
        this.owner = chatNoticeView;
    }

    @Override
    public final void run() {
        this.owner.setMode(NoticeMode.DETAIL);
        this.owner.notice.setFolded(false);
        ChatNoticeView chatNoticeView = this.owner;
        ChatRoomEditor chatRoomEditor = new ChatRoomEditor(this.owner.notice.getChatId());
        chatRoomEditor.setNoticeMeta(this.owner.notice.getNoticeMeta());
        chatRoomEditor.commit();
        if (this.owner.listener != null) {
            NoticeStateListener noticeStateListener = this.owner.listener;
            ChatNoticeViewModel chatNoticeViewModel = this.owner.notice;
            noticeStateListener.onNoticeStateChanged();
        }
    }
}
