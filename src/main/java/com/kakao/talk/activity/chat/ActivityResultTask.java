/*
 * Runs an activity result on the chat room fragment's chat view as a deferred task. The request
 * code and intent captured at construction go to the chat view's startIntent. If that throws
 * IntentDataException, the error is logged and a load-failure toast is shown instead.
 */
package com.kakao.talk.activity.chat;

import android.content.Intent;

import com.kakao.talk.activity.BaseFragment;
import com.kakao.talk.activity.SafeFragmentRunnable;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.IntentDataException;
import com.kakao.talk.util.ToastUtils;

final class ActivityResultTask extends SafeFragmentRunnable {
    final ChatRoomFragment fragment24;
    final int requestCode;
    final Intent data;

    ActivityResultTask(ChatRoomFragment fragment, BaseFragment baseFragment, int i, Intent intent) {
        super(baseFragment);
        this.fragment24 = fragment;
        this.requestCode = i;
        this.data = intent;
    }

    @Override public final void execute() {
        try {
            this.fragment24.chatView.startIntent(this.requestCode, this.data);
        } catch (IntentDataException e) {
            AppLogger.error(e);
            ToastUtils.showToast(R.string.error_message_for_load_data_failure);
        }
    }
}
