/*
 * On any message, samples the recorder activity's current amplitude, converts it with
 * calculatePvalIntFromAmplitude and shows the result on the amplitude progress bar. The message
 * content is ignored.
 */
package com.kakao.talk.activity.media;

import android.os.Handler;
import android.os.Message;

final class RecordAudioAmplitudeHandler extends Handler {
	final RecordAudioActivity activity;
	
	RecordAudioAmplitudeHandler(final RecordAudioActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(final Message message) {
		double level = activity.getAmplitude();
		int pvalCasted = activity.calculatePvalIntFromAmplitude(level);
		activity.amplitudeProgress.setProgress(pvalCasted);
	}
}
