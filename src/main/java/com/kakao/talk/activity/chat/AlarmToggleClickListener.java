package com.kakao.talk.activity.chat;

import android.view.View;

import com.kakao.talk.activity.chat.ui.ChatRoomPresenter;

/**
 * The alarm button switches the room's alert through the presenter (refreshChatRoom); the
 * getActivity result is unused.
 */
final class AlarmToggleClickListener implements View.OnClickListener {
    final ChatRoomFragment fragment;
    final SpamReportHelper reportHelper;

    AlarmToggleClickListener(SpamReportHelper reportHelper2, ChatRoomFragment chatRoomFragment) {
        this.reportHelper = reportHelper2;
        this.fragment = chatRoomFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getActivity();
        ChatRoomPresenter.refreshChatRoom(this.reportHelper.chatInfo);
    }
}
