/*
 * Asks the user to confirm a notice registration for the ChatLog in message.obj. The confirm
 * dialog is given a RegisterRunnable that holds the log and a RegisterCallback, which shows the
 * room's notice once the call succeeds.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.talk.activity.BaseFragment;
import com.kakao.talk.activity.SafeFragmentHandler;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.orange.chaosland.R;

final class RegisterAlertHandler extends SafeFragmentHandler {
    final ChatRoomFragment fragment16;

    RegisterAlertHandler(ChatRoomFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment16 = fragment;
    }

    @Override public final void handleSafeMessage(Message message) {
        ChatLog chatLog = (ChatLog)message.obj;
        RegisterCallback callback = new RegisterCallback(this);
        this.fragment16.helper.showConfirm(R.string.alert_notice_register, new RegisterRunnable(this, callback, chatLog));
    }
}
