package com.kakao.talk.activity.chat.ui;

import android.view.View;

/**
 * Tapping the notice toggles between DETAIL and SUMMARY. Only the expansion notifies the listener.
 */
final class NoticeToggleClickListener implements View.OnClickListener {
    final ChatNoticeView owner;

    NoticeToggleClickListener(ChatNoticeView chatNoticeView) {
        this.owner = chatNoticeView;
    }

    @Override
    public final void onClick(View view) {
        if (this.owner.mode == NoticeMode.DETAIL) {
            this.owner.foldNotice();
        } else {
            this.owner.setMode(NoticeMode.DETAIL);
            if (this.owner.listener != null) {
                NoticeStateListener noticeStateListener = this.owner.listener;
                ChatNoticeViewModel chatNoticeViewModel = this.owner.notice;
                noticeStateListener.onNoticeStateChanged();
            }
        }
    }
}
