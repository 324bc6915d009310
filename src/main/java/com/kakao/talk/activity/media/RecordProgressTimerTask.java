/*
 * Ticks once a second on the Timer thread and posts an empty message, so RecordTimerHandler
 * advances the elapsed-time display on its own thread.
 */
package com.kakao.talk.activity.media;

import java.util.TimerTask;

final class RecordProgressTimerTask extends TimerTask {
    final AudioRecordFragment fragment;

    RecordProgressTimerTask(AudioRecordFragment audioRecordFragment) {
        this.fragment = audioRecordFragment;
    }

    @Override
    public final void run() {
        if (this.fragment.timerHandler != null) {
            this.fragment.timerHandler.sendEmptyMessage(0);
        }
    }
}
