package com.kakao.talk.activity.media;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.TextView;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.CacheManager;
import com.kakao.talk.util.ToastUtils;

import java.io.File;
import java.util.Timer;

/**
 * Records a video with a second counter; the maximum length or size ends it, and the file goes
 * back as the result.
 */
public class RecordActivity extends Activity {
	MediaRecorder recorder;
	Button startButton;
	TextView counterView;
	Handler tickHandler;

	private File videoFile;
	private Timer tickTimer;
	private boolean recording = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_video);
		counterView = (TextView) findViewById(R.id.count);
		counterView.setTag(0);
		tickHandler = new RecordCounterHandler(this);
		startButton = (Button) findViewById(R.id.play);
		startButton.setOnClickListener(new RecordActionClickListener(this));
		findViewById(R.id.done).setOnClickListener(new RecordStopClickListener(this));
		findViewById(R.id.cancel).setOnClickListener(new RecordResetClickListener(this));
	}

	/** Start pressed: prepares the recorder on the preview and starts it. */
	final void performAction() {
		// A second Start while recording is ignored.
		if (recording) {
			return;
		}
		try {
			videoFile = CacheManager.createVideoFile();
			recorder = new MediaRecorder();
			// MediaRecorder needs this order: sources, then output format, then encoders, limits
			// and output, then prepare; a setter out of order throws IllegalStateException.
			recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP);
			// 60000 ms is 60 seconds; 9437184 bytes is 9 × 1024 × 1024, i.e. 9 MB. Reaching either
			// calls the info listener.
			recorder.setMaxDuration(60000);
			recorder.setMaxFileSize(9437184L);
			recorder.setOutputFile(videoFile.getAbsolutePath());
			recorder.setPreviewDisplay(((SurfaceView) findViewById(R.id.view)).getHolder().getSurface());
			recorder.setOnInfoListener(new RecordMaxLimitInfoListener(this));
			recorder.prepare();
		} catch (Exception e) {
			AppLogger.error(e);
			ToastUtils.showAlert(R.string.error_message_for_unsupport_feature);
			resetRecording();
			return;
		}
		new RecordStartClickListener(this).onClick(startButton);
		// Set only after the start, so stopRecorder calls stop() only on a started recorder.
		recording = true;
		tickTimer = new Timer();
		// Ticks every second, the first one at once.
		tickTimer.schedule(new RecordTickTask(this), 0, 1000);
	}

	/** Drops the recording so far and lets the user start again. */
	final void resetRecording() {
		stopRecorder();
		if (videoFile != null) {
			videoFile.delete();
			videoFile = null;
		}
		counterView.setTag(0);
		counterView.setText("0");
		startButton.setVisibility(android.view.View.VISIBLE);
		startButton.setEnabled(true);
	}

	/** Ends the recording and returns the file. */
	final void finishVideo() {
		// Read before stopRecorder clears it: only a non-empty file from a started recording goes
		// back.
		boolean recorded = recording;
		stopRecorder();
		if (recorded && videoFile != null && videoFile.length() > 0) {
			setResult(RESULT_OK, new Intent().setData(Uri.fromFile(videoFile)));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	private void stopRecorder() {
		if (tickTimer != null) {
			tickTimer.cancel();
			tickTimer = null;
		}
		if (recorder != null) {
			// stop() is called only while recording; a failing stop is only logged, and the
			// recorder is released either way.
			if (recording) {
				try {
					recorder.stop();
				} catch (Exception e) {
					AppLogger.warn(e);
				}
			}
			recorder.release();
			recorder = null;
		}
		recording = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only an active recording needs handling when the screen leaves the foreground.
		if (recording) {
			new RecordPauseTask(this).run();
		}
	}

	@Override
	protected void onDestroy() {
		stopRecorder();
		super.onDestroy();
	}
}
