/*
 * Fills a notice panel's profile picture, body text and author line from one notice model.
 * NoticeContentView.applyMode posts it after a 300 ms delay, so the views fill in after the mode
 * change.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.chatroom.EmoticonManager;
import com.kakao.talk.util.ProfileImageUtils;

final class BindNoticeRunnable implements Runnable {
    final NoticeContentView holder;
    final ChatNoticeViewModel notice;

    BindNoticeRunnable(NoticeContentView noticeContentView, ChatNoticeViewModel chatNoticeViewModel) {
        this.holder = noticeContentView;
        this.notice = chatNoticeViewModel;
    }

    @Override
    public final void run() {
        ProfileImageUtils.loadProfileImage(this.holder.profileView, this.notice.getProfileImageUrl());
        this.holder.contentText.setText(EmoticonManager.getInstance().search(this.notice.getNoticeContent()));
        // The author line is the display name and the formatted time joined by two spaces, as in
        // "Name  time".
        this.holder.infoText.setText(this.notice.getDisplayName() + "  " + this.notice.getFormattedTime());
    }
}
