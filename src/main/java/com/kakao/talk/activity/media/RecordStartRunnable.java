/*
 * Posted from onCreateView so it runs after the views are bound. It prepares the recorder and
 * hands over to startRecording; a prepare exception is logged and shown as an alert.
 */
package com.kakao.talk.activity.media;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ToastUtils;

final class RecordStartRunnable implements Runnable {
    final AudioRecordFragment fragment;

    RecordStartRunnable(AudioRecordFragment audioRecordFragment) {
        this.fragment = audioRecordFragment;
    }

    @Override
    public final void run() {
        try {
            AudioRecordFragment.prepareRecorder(this.fragment);
        } catch (Exception e) {
            AppLogger.error(e);
            ToastUtils.showAlert(R.string.error_message_for_unsupport_feature);
            // Recording does not start after a failed prepare; the recorder is released.
            this.fragment.releaseRecorder();
            return;
        }
        // startRecording handles its own start() failure.
        AudioRecordFragment.startRecording(this.fragment);
    }
}
