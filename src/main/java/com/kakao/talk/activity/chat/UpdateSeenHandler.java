/*
 * Keeps the controller's seen-update timer running for new messages. The exception is a ChatLog
 * whose user id AppPreferences reports as a first run time; that one is logged and skipped.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.talk.activity.BaseFragment;
import com.kakao.talk.activity.SafeFragmentHandler;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.log.AppLogger;

final class UpdateSeenHandler extends SafeFragmentHandler {
    final ChatRoomFragment fragment14;

    UpdateSeenHandler(ChatRoomFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment14 = fragment;
    }

    @Override public final void handleSafeMessage(Message message) {
        // A null or non-ChatLog obj also takes the timer branch, because instanceof is false for
        // both.
        if (!(message.obj instanceof ChatLog) || !AppPreferences.getInstance().isFirstRunTime(((ChatLog)message.obj).getUserId())) {
            // The timer is ensured only while the fragment is resumed.
            if (ChatRoomFragment.isResumed(this.fragment14)) {
                this.fragment14.controller.ensureTimer();
            }
        } else {
            ChatLog chatLog = (ChatLog)message.obj;
            AppLogger.error("Skip to updateSeen timer. logId:%s, message:%s", Long.valueOf(chatLog.getId()), chatLog.getMessage());
        }
    }
}
