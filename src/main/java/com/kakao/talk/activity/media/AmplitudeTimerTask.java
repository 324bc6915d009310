/*
 * Fires on the java.util.Timer thread every 100 ms and only posts an empty message, so the view
 * update happens on the handler's thread instead.
 */
package com.kakao.talk.activity.media;

import java.util.TimerTask;

final class AmplitudeTimerTask extends TimerTask {
    final AudioRecordFragment fragment;

    AmplitudeTimerTask(AudioRecordFragment audioRecordFragment) {
        this.fragment = audioRecordFragment;
    }

    @Override
    public final void run() {
        if (this.fragment.amplitudeHandler != null) {
            this.fragment.amplitudeHandler.sendEmptyMessage(0);
        }
    }
}
