/*
 * Runs on the Looper that built it and turns each amplitude-timer message into a meter update: it
 * reads the recorder level, scales it with toAmplitudePercent and sets the bar.
 */
package com.kakao.talk.activity.media;

import android.os.Handler;
import android.os.Message;

final class AmplitudeHandler extends Handler {
    final AudioRecordFragment fragment;

    AmplitudeHandler(AudioRecordFragment audioRecordFragment) {
        this.fragment = audioRecordFragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        double level = this.fragment.getAmplitude();
        int amplitude = AudioRecordFragment.toAmplitudePercent(level);
        this.fragment.amplitudeProgress.setProgress(amplitude);
    }
}
