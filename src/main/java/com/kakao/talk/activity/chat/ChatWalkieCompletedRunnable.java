package com.kakao.talk.activity.chat;

import com.kakao.talk.util.NotificationCenter;

final class ChatWalkieCompletedRunnable implements Runnable {
    final ChatWalkieTalkieTouchListener touchListener;

    ChatWalkieCompletedRunnable(final ChatWalkieTalkieTouchListener walkieTalkieTouchListener) {
        this.touchListener = walkieTalkieTouchListener;
    }

    @Override
    public final void run() {
        // Notifies only when the recording produced a result intent; nothing is done when
        // recordingFragment is null.
        if (this.touchListener.chatFragment.recordingFragment != null
                && this.touchListener.chatFragment.recordingFragment.getResultIntent() != null) {
            NotificationCenter.getInstance().notify("notification_recording_completed");
        }
    }
}
