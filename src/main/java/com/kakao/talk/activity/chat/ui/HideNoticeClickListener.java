/*
 * Handles the notice's don't-show button: it hides the notice, marks its meta never-show-again,
 * saves the meta under the chat id through ChatRoomEditor, and tells the listener.
 */
package com.kakao.talk.activity.chat.ui;

import android.view.View;

import com.kakao.talk.chatroom.ChatRoomEditor;

final class HideNoticeClickListener implements View.OnClickListener {
    final ChatNoticeView owner;

    HideNoticeClickListener(ChatNoticeView chatNoticeView) {
        this.owner = chatNoticeView;
    }

    @Override
    public final void onClick(View view) {
        this.owner.setMode(NoticeMode.NONE);
        // Once this flag is set, applyMode and initViews keep this notice in NONE.
        this.owner.notice.resetNotice();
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
