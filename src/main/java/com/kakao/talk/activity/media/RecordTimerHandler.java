/*
 * Advances the recording clock by one step per message. The start label's tag holds the elapsed
 * seconds and the end label's tag holds the limit. Each message shows the elapsed time, the
 * remaining time with a minus sign and the progress bar, then adds one second. Once the elapsed
 * time passes the limit, it resets the recording instead.
 */
package com.kakao.talk.activity.media;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.NotificationCenter;

final class RecordTimerHandler extends Handler {
    final AudioRecordFragment fragment;

    RecordTimerHandler(AudioRecordFragment audioRecordFragment) {
        this.fragment = audioRecordFragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        int startTime = ((Integer) this.fragment.startTimeText.getTag()).intValue();
        // Example: with tags 0 and 60, messages show 0:00 and -1:00 up to 1:00 and -0:00, and the
        // next has 61 > 60 and ends. The notification is sent only while the popup is VISIBLE (0).
        if (startTime > ((Integer) this.fragment.endTimeText.getTag()).intValue()) {
            this.fragment.startTimeText.setTag(Integer.valueOf(60));
            this.fragment.endTimeText.setTag(Integer.valueOf(0));
            this.fragment.resetRecording();
            if (this.fragment.popupView.getVisibility() == 0) {
                NotificationCenter.getInstance().notify("notification_recording_completed");
                return;
            }
            return;
        }
        AppLogger.debug("progress duration : " + startTime);
        this.fragment.timerProgress.setProgress(startTime);
        TextView textView = this.fragment.startTimeText;
        AudioRecordFragment audioRecordFragment = this.fragment;
        textView.setText(AudioRecordFragment.formatTime(startTime));
        textView = this.fragment.endTimeText;
        AudioRecordFragment audioRecordFragment2 = this.fragment;
        textView.setText("-" + AudioRecordFragment.formatTime(((Integer) this.fragment.endTimeText.getTag()).intValue() - startTime));
        this.fragment.startTimeText.setTag(Integer.valueOf(startTime + 1));
    }
}
