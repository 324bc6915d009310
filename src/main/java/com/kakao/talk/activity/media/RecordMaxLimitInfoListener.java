/*
 * Stops the video recording when the recorder reports a configured limit. The duration case and
 * the file-size case each show their own toast and then call finishVideo, and any other info code
 * is ignored.
 */
package com.kakao.talk.activity.media;

import android.media.MediaRecorder;

import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ToastUtils;

final class RecordMaxLimitInfoListener implements MediaRecorder.OnInfoListener {
	final RecordActivity activity;
	
	RecordMaxLimitInfoListener(final RecordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onInfo(MediaRecorder mr, int what, int extra) {
		switch (what) {
			case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
				ToastUtils.show(R.string.error_message_for_video_max_duration);
				activity.finishVideo();
				break;
			case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED:
				ToastUtils.show(R.string.error_message_for_vide_max_filesize);
				activity.finishVideo();
				break;
			default:
		}
	}
}
