/*
 * Click handler on the multi-chat information activity. It passes the activity's chatRoom to the
 * static ChatRoomPresenter.refreshChatRoom and does not read the clicked view.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

import com.kakao.talk.activity.chat.ui.ChatRoomPresenter;

final class MultiChatInfoClickListener implements View.OnClickListener {
    final MultiChatRoomInformationActivity activity;

    MultiChatInfoClickListener(MultiChatRoomInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ChatRoomPresenter.refreshChatRoom(this.activity.chatRoom);
    }
}
