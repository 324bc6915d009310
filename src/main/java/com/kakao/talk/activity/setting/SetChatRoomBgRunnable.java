/*
 * Confirmed action that resets only the current chatRoomId's background, shows the changed toast,
 * notifies bgPrefKey observers and then finishes the activity, unlike the all-rooms reset, which
 * leaves it open.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.chatroom.ChatBackgroundManager;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.NotificationCenter;
import com.kakao.talk.util.ToastUtils;

final class SetChatRoomBgRunnable implements Runnable {
    final DefaultBgClickListener host;

    SetChatRoomBgRunnable(final DefaultBgClickListener host) {
        this.host = host;
    }

    @Override
    public final void run() {
        this.host.activity.backgroundManager.resetRoom(this.host.activity.chatRoomId);
        ToastUtils.show(R.string.message_for_changed, 0);
        NotificationCenter.getInstance().notify(ChatBackgroundManager.bgPrefKey);
        this.host.activity.finish();
    }
}
