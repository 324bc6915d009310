/*
 * When run, shows the recording fragment's popup. It is posted on touch down right after the
 * fragment is created, and is skipped if recordingFragment has been cleared since.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

final class ChatWalkieShowRunnable implements Runnable {
    final ChatWalkieTalkieTouchListener touchListener;

    ChatWalkieShowRunnable(final ChatWalkieTalkieTouchListener walkieTalkieTouchListener) {
        this.touchListener = walkieTalkieTouchListener;
    }

    @Override
    public final void run() {
        if (this.touchListener.chatFragment.recordingFragment != null) {
            this.touchListener.chatFragment.recordingFragment.setPopupVisibility(View.VISIBLE);
        }
    }
}
