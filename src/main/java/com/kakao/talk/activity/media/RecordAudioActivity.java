package com.kakao.talk.activity.media;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.CacheManager;
import com.kakao.talk.util.ToastUtils;

import java.util.Timer;

/**
 * Records one voice message of at most 60 seconds (9 MB) after a start sound, lets the user play
 * it back, and returns the file on Done.
 */
public class RecordAudioActivity extends BaseActivity {
	ProgressBar amplitudeProgress;
	ProgressBar playbackProgress;
	TextView elapsedView;
	TextView remainingView;
	View countdownView;
	View timerView;
	View waveContainer;
	View readyContainer;
	View recordingContainer;

	MediaPlayer player;
	boolean playing = false;
	String filePath;
	int durationSeconds;
	int progressMs;
	Timer secondTimer;
	Timer progressTimer;
	Handler secondTickHandler;
	Handler progressTickHandler;
	Handler positionHandler;

	private MediaRecorder recorder;
	private Handler durationHandler;
	private Handler remainingHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_audio);

		amplitudeProgress = (ProgressBar) findViewById(R.id.amplitude_progressbar);
		playbackProgress = (ProgressBar) findViewById(R.id.timer_progressbar);
		elapsedView = (TextView) findViewById(R.id.ar_start_time_text);
		remainingView = (TextView) findViewById(R.id.ar_end_time_text);
		countdownView = findViewById(R.id.layout_call_big);
		timerView = findViewById(R.id.layout_call_small);
		waveContainer = findViewById(R.id.walkietalkie_layout);
		readyContainer = findViewById(R.id.layout_buttons);
		recordingContainer = findViewById(R.id.layout_root);

		amplitudeProgress.setMax(100);
		elapsedView.setText(formatTime(0));
		remainingView.setText(formatTime(60));

		secondTickHandler = new RecordAudioCountdownHandler(this);
		progressTickHandler = new RecordAudioAmplitudeHandler(this);
		positionHandler = new RecordAudioProgressHandler(this);
		durationHandler = new RecordAudioDurationHandler(this);
		remainingHandler = new RecordAudioRemainingHandler(this);

		findViewById(R.id.submit).setOnClickListener(new RecordAudioStartSoundClickListener(this));
		findViewById(R.id.btn_drop_call).setOnClickListener(new RecordAudioToggleClickListener(this));
		findViewById(R.id.play).setOnClickListener(new RecordAudioStartClickListener(this));
		findViewById(R.id.close).setOnClickListener(new RecordAudioStopClickListener(this));
		findViewById(R.id.done).setOnClickListener(new RecordAudioDoneClickListener(this));

		// Recording and playback share this one temp file; each new recording writes into it.
		filePath = CacheManager.createTempFile(true, "amr").getAbsolutePath();
	}

	/** Play pressed: plays the recording back. */
	static void access$2900(RecordAudioActivity activity) {
		// A second Play while playing is ignored.
		if (activity.playing) {
			return;
		}
		try {
			activity.player = new MediaPlayer();
			activity.player.setDataSource(activity.filePath);
			// prepare() here is synchronous, so the duration is known for the progress bar's
			// maximum.
			activity.player.prepare();
			activity.player.setOnCompletionListener(new RecordAudioPlaybackCompletionListener(activity));
			activity.playbackProgress.setMax(activity.player.getDuration());
			activity.player.start();
			activity.playing = true;
			activity.progressTimer = new Timer();
			// Every 100 ms the position task updates the playback progress.
			activity.progressTimer.schedule(new RecordAudioPositionTask(activity), 0, 100);
		} catch (Exception e) {
			AppLogger.error(e);
			// A failed setup releases the half-built player and clears playing.
			activity.endPlayer();
		}
	}

	/** The start sound has ended: records. */
	static void access$3200(RecordAudioActivity activity) {
		try {
			activity.recorder = new MediaRecorder();
			activity.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			// MediaRecorder needs this order: source, format, encoder, then limits and output,
			// then prepare.
			activity.recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
			activity.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			// at most 60 seconds and 9 MB
			activity.recorder.setMaxDuration(60000);
			// 9437184 bytes is 9 × 1024 × 1024.
			activity.recorder.setMaxFileSize(9437184L);
			activity.recorder.setOutputFile(activity.filePath);
			activity.recorder.setOnInfoListener(new RecordAudioMaxLimitInfoListener(activity));
			activity.recorder.prepare();
			activity.recorder.start();
		} catch (Exception e) {
			AppLogger.error(e);
			ToastUtils.showAlert(R.string.error_message_for_unsupport_feature);
			// This also clears the recorder, so a later stopRecording finds nothing to stop and
			// plays no end sound.
			activity.releaseResources();
			return;
		}
		// During recording the bar counts seconds, 0 to 60.
		activity.playbackProgress.setMax(60);
		activity.playbackProgress.setProgress(0);
		new RecordAudioStartTask(activity).run();
	}

	/** Stop pressed during playback. */
	static void access$3300(RecordAudioActivity activity) {
		activity.endPlayer();
		activity.stopPlaybackTimer();
	}

	static String formatTime(int seconds) {
		return AudioRecordFragment.formatTime(seconds);
	}

	final double getAmplitude() {
		if (recorder != null) {
			// The largest amplitude since the last call, divided by 2700: for example 1350 gives
			// 0.5.
			return ((double) recorder.getMaxAmplitude()) / 2700.0d;
		}
		return 0.0d;
	}

	final int calculatePvalIntFromAmplitude(double amplitude) {
		return AudioRecordFragment.toAmplitudePercent(amplitude);
	}

	/** 60 seconds or 9 MB reached. */
	final void onRecordLimitReached() {
		stopRecording();
	}

	/** Ends the recording; the end sound plays and the screen turns to playback. */
	final void stopRecording() {
		// Already stopped or never started: nothing to do, and the end sound is not played again.
		if (recorder == null) {
			return;
		}
		cancelRecordTimers();
		// stop() throws when nothing was recorded yet; that is logged and the recorder is still
		// released.
		try {
			recorder.stop();
		} catch (Exception e) {
			AppLogger.error(e);
		}
		recorder.release();
		recorder = null;
		new RecordAudioEndSoundHandler(this).sendEmptyMessage(0);
	}

	/** Shows the playback controls with the length of the recording. */
	final void finishRecording() {
		// The length is read back from the file; if it cannot be read, 0 ms is shown.
		int millis = 0;
		MediaPlayer probe = new MediaPlayer();
		try {
			probe.setDataSource(filePath);
			probe.prepare();
			millis = probe.getDuration();
		} catch (Exception e) {
			AppLogger.error(e);
		} finally {
			// The probe is always released, even when the file cannot be read.
			probe.release();
		}
		// The length in milliseconds travels as the message's what.
		durationHandler.sendEmptyMessage(millis);
		progressMs = 0;
		remainingHandler.sendEmptyMessage(0);
	}

	final void endPlayer() {
		if (player != null) {
			try {
				// stop() can throw, for example after a failed prepare; that is only logged before
				// release.
				player.stop();
			} catch (Exception e) {
				AppLogger.debug(e);
			}
			player.release();
			player = null;
		}
		playing = false;
	}

	final void stopPlaybackTimer() {
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
		progressMs = 0;
		remainingHandler.sendEmptyMessage(0);
	}

	final void resetPlayback() {
		elapsedView.setText(formatTime(0));
		playing = false;
	}

	/**
	 * Can be called at any point: each part is released only if it is still held.
	 */
	final void releaseResources() {
		cancelRecordTimers();
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (Exception e) {
				AppLogger.debug(e);
			}
			recorder.release();
			recorder = null;
		}
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
		endPlayer();
	}

	private void cancelRecordTimers() {
		if (secondTimer != null) {
			secondTimer.cancel();
			secondTimer = null;
		}
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Releases recorder and player if the screen closes during a recording or playback.
		releaseResources();
		super.onDestroy();
	}
}
