package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.talk.activity.BaseFragment;
import com.kakao.talk.activity.SafeFragmentHandler;

/**
 * A room's alert was switched (ui.ChatRoomFragment.CHAT_UPDATED_KEY): the header's alarm icon and
 * the alarm button of the spam-report bar show the new state.
 */
final class AlertChangedHandler extends SafeFragmentHandler {
    final ChatRoomFragment fragment;

    AlertChangedHandler(ChatRoomFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = fragment;
    }

    @Override public final void handleSafeMessage(Message message) {
        // The message's contents are not read; every message refreshes both the header icon and
        // the spam bar.
        this.fragment.header.updateAlarmIcon();
        this.fragment.refreshSpamBar();
    }
}
