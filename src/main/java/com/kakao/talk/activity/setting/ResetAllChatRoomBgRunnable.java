/*
 * Confirmed action that resets every chat room's background through backgroundManager, shows the
 * changed toast, and notifies NotificationCenter observers of bgPrefKey. The activity stays open.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.chatroom.ChatBackgroundManager;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.NotificationCenter;
import com.kakao.talk.util.ToastUtils;

final class ResetAllChatRoomBgRunnable implements Runnable {
    final DefaultBgClickListener host;

    ResetAllChatRoomBgRunnable(final DefaultBgClickListener host) {
        this.host = host;
    }

    @Override
    public final void run() {
        this.host.activity.backgroundManager.resetAllRooms();
        ToastUtils.show(R.string.message_for_changed, 0);
        NotificationCenter.getInstance().notify(ChatBackgroundManager.bgPrefKey);
    }
}
