/*
 * Reacts to the audio recorder hitting its configured limits. Both the duration case and the
 * file-size case end in onRecordLimitReached, and any other info code is ignored.
 */
package com.kakao.talk.activity.media;

import android.media.MediaRecorder;

import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ToastUtils;

final class RecordAudioMaxLimitInfoListener implements MediaRecorder.OnInfoListener {
	final RecordAudioActivity activity;
	
	RecordAudioMaxLimitInfoListener(final RecordAudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onInfo(MediaRecorder mr, int what, int extra) {
		switch (what) {
			case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
				// Pins the counters to their end values, 60 elapsed and 0 remaining, and then
				// sends one more message to secondTickHandler with those values in place.
				activity.elapsedView.setTag(60);
				activity.remainingView.setTag(0);
				activity.secondTickHandler.sendEmptyMessage(0);
				activity.onRecordLimitReached();
				break;
			case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED:
				// Only the file-size case warns the user with a toast.
				ToastUtils.show(R.string.error_message_for_audio_max_filesize);
				activity.onRecordLimitReached();
				break;
			default:
		}

	}
}
