/*
 * Reverses HideWindowHandler: when the fragment still has an activity, it makes the window fully
 * opaque again and takes it out of full screen.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.kakao.talk.activity.BaseFragment;
import com.kakao.talk.activity.SafeFragmentHandler;

final class ShowWindowHandler extends SafeFragmentHandler {
    final ChatRoomFragment fragment22;

    ShowWindowHandler(ChatRoomFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment22 = fragment;
    }

    @Override public final void handleSafeMessage(Message message) {
        if (this.fragment22.getActivity() != null) {
            Window window = this.fragment22.getActivity().getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.alpha = 1.0f;
            // 2048 is FLAG_FORCE_NOT_FULLSCREEN and 1024 is FLAG_FULLSCREEN; the alpha change
            // applies only once setAttributes is called.
            window.addFlags(2048);
            window.clearFlags(1024);
            window.setAttributes(attributes);
        }
    }
}
