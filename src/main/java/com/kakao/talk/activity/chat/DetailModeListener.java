/*
 * Closes the notice view when the notice is updated while the view is in DETAIL mode; in any other
 * mode the view stays as it is.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.activity.chat.ui.NoticeMode;
import com.kakao.talk.activity.chat.ui.NoticeUpdateListener;

final class DetailModeListener implements NoticeUpdateListener {
    final ChatRoomFragment fragment;

    DetailModeListener(ChatRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onNoticeUpdated() {
        if (this.fragment.noticeView.getMode() == NoticeMode.DETAIL) {
            this.fragment.noticeView.close();
        }
    }
}
