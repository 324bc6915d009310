/*
 * Finishes a recording. It removes the recording fragment in a transaction, takes that fragment's
 * result intent and passes it to the chat view with request code 108. It then clears the fragment
 * reference and hides the walkie-talkie layout.
 */
package com.kakao.talk.activity.chat;

import android.content.Intent;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.kakao.talk.activity.BaseFragment;
import com.kakao.talk.activity.SafeFragmentHandler;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.IntentDataException;
import com.kakao.talk.util.ToastUtils;

final class RecordingFinishHandler extends SafeFragmentHandler {
    final ChatRoomFragment fragment20;

    RecordingFinishHandler(ChatRoomFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment20 = fragment;
    }

    @Override public final void handleSafeMessage(Message message) {
        try {
            FragmentTransaction beginTransaction = this.fragment20.getActivity().getSupportFragmentManager().beginTransaction();
            beginTransaction.remove(this.fragment20.recordingFragment);
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state.
            beginTransaction.commitAllowingStateLoss();
            Intent result = this.fragment20.recordingFragment.getResultIntent();
            // On this path the fragment is already removed, but the return skips the cleanup, so
            // recordingFragment and the layout stay as they were.
            if (result == null) {
                AppLogger.error("recording File is null");
                ToastUtils.showToast(R.string.error_message_for_load_data_failure);
                return;
            }

            this.fragment20.chatView.startIntent(108, result);

            this.fragment20.recordingFragment = null;
            this.fragment20.walkieTalkieLayout.setVisibility(View.GONE);
        } catch (IntentDataException e) {
            AppLogger.error(e);
            ToastUtils.showToast(R.string.error_message_for_load_data_failure);
        }
    }
}
