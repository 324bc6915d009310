/*
 * Hides the chat window by showing the info panel, cancelling any pending hide timer, and then
 * making the activity window fully transparent and full screen.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.kakao.talk.activity.BaseFragment;
import com.kakao.talk.activity.SafeFragmentHandler;

final class HideWindowHandler extends SafeFragmentHandler {
    final ChatRoomFragment fragment21;

    HideWindowHandler(ChatRoomFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment21 = fragment;
    }

    @Override public final void handleSafeMessage(Message message) {
        this.fragment21.showPanel(this.fragment21.infoFragment);
        if (this.fragment21.hideTimer != null) {
            this.fragment21.hideTimer.cancel();
        }

        // getActivity() is null once the fragment is detached, so in that case the window step is
        // skipped.
        if (this.fragment21.getActivity() != null) {
            Window window = this.fragment21.getActivity().getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.alpha = 0.0f;
            // 1024 and 2048 are the platform's FLAG_FULLSCREEN and FLAG_FORCE_NOT_FULLSCREEN;
            // ShowWindowHandler applies the opposite pair.
            window.addFlags(1024);
            window.clearFlags(2048);
            window.setAttributes(attributes);
        }
    }
}
