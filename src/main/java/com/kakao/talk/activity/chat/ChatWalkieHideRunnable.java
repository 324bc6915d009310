/*
 * When run, hides the recording fragment's popup. The walkie-talkie listener posts it on touch up;
 * it does nothing while recordingFragment is null.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

final class ChatWalkieHideRunnable implements Runnable {
    final ChatWalkieTalkieTouchListener touchListener;

    ChatWalkieHideRunnable(final ChatWalkieTalkieTouchListener walkieTalkieTouchListener) {
        this.touchListener = walkieTalkieTouchListener;
    }

    @Override
    public final void run() {
        if (this.touchListener.chatFragment.recordingFragment != null) {
            this.touchListener.chatFragment.recordingFragment.setPopupVisibility(View.GONE);
        }
    }
}
