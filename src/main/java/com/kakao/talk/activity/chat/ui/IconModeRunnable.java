/*
 * Counterpart of DetailModeRunnable, attached to the panel's slide-out by the fold button. It
 * switches to ICON, sets the folded flag, saves the meta through ChatRoomEditor and tells the
 * listener.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.chatroom.ChatRoomEditor;

final class IconModeRunnable implements Runnable {
    final ChatNoticeView owner;

    IconModeRunnable(ChatNoticeView chatNoticeView) {
        this.owner = chatNoticeView;
    }

    @Override
    public final void run() {
        this.owner.setMode(NoticeMode.ICON);
        // This saved flag is what showNotice reads later to start the notice as the icon.
        this.owner.notice.setFolded(true);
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
