/*
 * Handler that the chat plus fragment registers for push message events; it only logs each
 * message's payload at verbose level and changes no state.
 */
package com.kakao.talk.activity.chat.chatplus;

import android.os.Message;

import com.kakao.talk.activity.BaseFragment;
import com.kakao.talk.activity.SafeFragmentHandler;
import com.kakao.talk.log.AppLogger;

final class ChatPlusMessageHandler extends SafeFragmentHandler {
    final ChatPlusFragment chatPlusFragment;

    ChatPlusMessageHandler(final ChatPlusFragment chatPlusFragment, final BaseFragment baseFragment) {
        super(baseFragment);
        this.chatPlusFragment = chatPlusFragment;
    }

    @Override
    public final void handleSafeMessage(final Message message) {
        AppLogger.verbose("new_message " + message.obj);
    }
}
