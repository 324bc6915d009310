/*
 * Asks for confirmation before resetting the chat background to the default. Any chatRoomId other
 * than -123456789L gets the single-room confirmation with SetChatRoomBgRunnable; that exact value
 * gets the all-rooms one with ResetAllChatRoomBgRunnable.
 */
package com.kakao.talk.activity.setting;

import android.view.View;

import com.kakao.talk.orange.chaosland.R;

final class DefaultBgClickListener implements View.OnClickListener {
    final BackgroundSettingsActivity activity;

    DefaultBgClickListener(final BackgroundSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        if (this.activity.chatRoomId != -123456789L) {
            this.activity.dialogHelper.showConfirm(R.string.confirm_for_set_default_chatroom_bg, new SetChatRoomBgRunnable(this));
        }
        else {
            this.activity.dialogHelper.showConfirm(R.string.confirm_for_set_default_all_chatroom_bg, new ResetAllChatRoomBgRunnable(this));
        }
    }
}
