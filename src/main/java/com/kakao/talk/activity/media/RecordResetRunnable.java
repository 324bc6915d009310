/*
 * Releases the recorder and, once the popup views exist, returns the display to its idle state:
 * empty bars, 0:00 and 1:00 labels and the speak-now text hidden.
 */
package com.kakao.talk.activity.media;

import android.widget.TextView;

final class RecordResetRunnable implements Runnable {
    final AudioRecordFragment fragment;

    RecordResetRunnable(AudioRecordFragment audioRecordFragment) {
        this.fragment = audioRecordFragment;
    }

    @Override
    public final void run() {
        this.fragment.releaseRecorder();
        // The views are null before onCreateView, so a reset at that point only releases;
        // INVISIBLE (4) keeps the text's space in the layout.
        if (this.fragment.timerProgress != null && this.fragment.startTimeText != null && this.fragment.endTimeText != null && this.fragment.amplitudeProgress != null && this.fragment.speakNowText != null) {
            this.fragment.timerProgress.setProgress(0);
            TextView textView = this.fragment.startTimeText;
            AudioRecordFragment audioRecordFragment = this.fragment;
            textView.setText(AudioRecordFragment.formatTime(0));
            textView = this.fragment.endTimeText;
            audioRecordFragment = this.fragment;
            textView.setText(AudioRecordFragment.formatTime(60));
            this.fragment.amplitudeProgress.setProgress(0);
            this.fragment.speakNowText.setVisibility(4);
        }
    }
}
