/*
 * Handles MediaRecorder info events for the fragment's two recording limits and ignores every
 * other code.
 */
package com.kakao.talk.activity.media;

import android.media.MediaRecorder;

import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ToastUtils;

final class RecordInfoListener implements MediaRecorder.OnInfoListener {
    final AudioRecordFragment fragment;

    RecordInfoListener(AudioRecordFragment audioRecordFragment) {
        this.fragment = audioRecordFragment;
    }

    @Override
    public final void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
        switch (what) {
            // 800 is MediaRecorder's max-duration code. The tags become 60 and 0, so the sent
            // message sends RecordTimerHandler down its finishing branch, and then the recording
            // is reset.
            case 800:
                this.fragment.startTimeText.setTag(Integer.valueOf(60));
                this.fragment.endTimeText.setTag(Integer.valueOf(0));
                this.fragment.timerHandler.sendEmptyMessage(0);
                this.fragment.resetRecording();
                return;
            // 801 is the max-file-size code: an alert is shown, then the recording is reset.
            case 801:
                ToastUtils.showAlert(R.string.error_message_for_audio_max_filesize);
                this.fragment.resetRecording();
                return;
            default:
                return;
        }
    }
}
