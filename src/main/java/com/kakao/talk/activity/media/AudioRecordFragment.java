/*
 * Records up to a minute of audio into the file behind a MediaStore row while a popup shows
 * elapsed time and input level. onCreateView inserts the row and posts RecordStartRunnable, which
 * prepares the recorder and calls startRecording. That starts two Timers whose tasks post to
 * timerHandler once a second and to amplitudeHandler every 100 ms, so views change on the handler
 * thread. Elapsed and limit seconds live as Integer tags on the two time labels. releaseRecorder
 * stops the timers and the recorder; resetRecording also restores the idle UI, and onDestroy also
 * removes the row.
 */
package com.kakao.talk.activity.media;

import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kakao.talk.activity.BaseFragment;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.CacheManager;
import com.kakao.talk.util.MediaUtils;
import com.kakao.talk.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.Timer;

public final class AudioRecordFragment extends BaseFragment {
    ProgressBar             amplitudeProgress;
    /**
     * Both handlers are built in the constructor, so they are bound to the Looper of the thread
     * that creates the fragment.
     */
    Handler                 amplitudeHandler;
    /**
     * Set by startRecording after a successful start and cancelled and cleared by releaseRecorder,
     * as is progressTimer.
     */
    Timer                   amplitudeTimer;
    TextView                endTimeText;
    /**
     * Non-null from prepareRecorder until releaseRecorder; while it is null getAmplitude returns 0
     * and prepareRecorder builds a new one.
     */
    MediaRecorder           recorder;
    /**
     * Comes from MediaUtils.getAudioFilePath for uri; getResultIntent may repoint it at the
     * renamed file.
     */
    String                  filePath;
    Handler                 timerHandler;
    View                    popupView;
    Timer                   progressTimer;
    ProgressBar             timerProgress;
    TextView                speakNowText;
    TextView                startTimeText;
    /**
     * Content URI of the MediaStore row this fragment created; prepareRecorder derives filePath
     * from it.
     */
    Uri                     uri;

    public AudioRecordFragment() {
        this.timerHandler = new RecordTimerHandler(this);
        this.amplitudeHandler = new AmplitudeHandler(this);
    }

    /**
     * Clamps the level at 13 and scales it to 0..100, truncating. Example: 6.5 gives 6.5/13*100 =
     * 50; 5.0 gives 38.46, shown as 38; 20 is clamped to 13 and gives 100.
     */
    static int toAmplitudePercent(double amplitude) {
        return (int) ((amplitude > 13.0 ? 13.0 : amplitude) / 13.0 * 100.0);
    }

    /**
     * Builds and prepares a recorder only when none exists, so a repeated call keeps the current
     * one. prepare() may throw IOException, which the caller must handle.
     */
    static void prepareRecorder(AudioRecordFragment fragment) throws IOException {
        if (fragment.recorder == null) {
            fragment.filePath = MediaUtils.getAudioFilePath(fragment.uri);
            fragment.recorder = new MediaRecorder();
            // MediaRecorder needs the source, then the output format, then the encoder, in this
            // order and before prepare().
            fragment.recorder.setAudioSource(1);
            fragment.recorder.setOutputFormat(0);
            fragment.recorder.setAudioEncoder(1);
            // at most 60 seconds and 9 MB
            fragment.recorder.setMaxDuration(60000);
            // 9437184 bytes is 9 × 1024 × 1024. Reaching either limit is reported through
            // RecordInfoListener.
            fragment.recorder.setMaxFileSize(9437184L);
            fragment.recorder.setOutputFile(fragment.filePath);
            fragment.recorder.setOnInfoListener(new RecordInfoListener(fragment));
            fragment.recorder.prepare();
        }
    }

    /**
     * Starts a prepared recorder. If start() throws, it shows an alert, releases everything and
     * returns before any timer exists. On success it vibrates, shows the speak-now text, seeds the
     * elapsed and limit tags with 0 and 60 and starts both timers with no initial delay, so the
     * first tick shows 0:00 at once.
     */
    static void startRecording(AudioRecordFragment fragment) {
        try {
            fragment.recorder.start();
        } catch (Exception e) {
            AppLogger.error(e);
            ToastUtils.showAlert(R.string.error_message_for_unsupport_feature);
            fragment.releaseRecorder();
            return;
        }
        fragment.vibrate2();
        fragment.speakNowText.setVisibility(0);
        fragment.startTimeText.setTag(Integer.valueOf(0));
        fragment.endTimeText.setTag(Integer.valueOf(60));
        fragment.progressTimer = new Timer();
        fragment.progressTimer.schedule(new RecordProgressTimerTask(fragment), 0L, 1000L);
        fragment.amplitudeTimer = new Timer();
        // getMaxAmplitude reports the peak since its previous call, so each 100 ms sample covers
        // the interval since the last one.
        fragment.amplitudeTimer.schedule(new AmplitudeTimerTask(fragment), 0L, 100L);
    }

    /**
     * Does nothing until onCreateView has stored the popup view.
     */
    public final void setPopupVisibility(int visibility) {
        if (this.popupView != null) {
            this.popupView.setVisibility(visibility);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent, so the root's layout_ attributes are not applied.
        View view = inflater.inflate(R.layout.walkietalkie_popup, null);
        view.setBackgroundDrawable(null);
        this.popupView = view;
        ImageView walkieCircleView = (ImageView) view.findViewById(R.id.walkie_circle);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_out);
        walkieCircleView.startAnimation(animation);
        this.speakNowText = (TextView) view.findViewById(R.id.speak_now);
        this.amplitudeProgress = (ProgressBar) view.findViewById(R.id.amplitude_progressbar);
        this.timerProgress = (ProgressBar) view.findViewById(R.id.timer_progressbar);
        this.timerProgress.setProgress(0);
        // A max of 60 matches the 60-second limit and the one-step-per-second updates from
        // RecordTimerHandler.
        this.timerProgress.setMax(60);
        AppLogger.debug("init progress time : " + this.timerProgress.getProgress());
        this.startTimeText = (TextView) view.findViewById(R.id.ar_start_time_text);
        this.endTimeText = (TextView) view.findViewById(R.id.ar_end_time_text);
        this.startTimeText.setText(formatTime(0));
        this.endTimeText.setText(formatTime(60));
        // The timestamp both names and dates the MediaStore entry; in the format, kk gives the
        // hour as 1–24.
        long now = System.currentTimeMillis();
        CacheManager.getInstance();
        File tempFile = CacheManager.getTempFile();
        ContentValues contentValues = new ContentValues(4);
        contentValues.put("title", DateFormat.format("yyyy_MM_dd kk:mm", now).toString());
        contentValues.put("_display_name", DateFormat.format("yyyy_MM_dd kk:mm", now).toString());
        contentValues.put("date_added", Long.valueOf(now));
        contentValues.put("mime_type", "audio/mp4");
        // Each fragment's row points at a newly obtained temp file from CacheManager.
        contentValues.put("_data", tempFile.getAbsolutePath());
        contentValues.put("is_music", Boolean.valueOf(true));
        // The row is deleted again in onDestroy, so the entry lasts only while the fragment lives;
        // the recording handed to the chat is moved out of it first (getResultIntent).
        this.uri = getActivity().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);
        // Posting defers preparation until after onCreateView returns, so every label and progress
        // field is set before startRecording touches them.
        new Handler().post(new RecordStartRunnable(this));
        return view;
    }

    @Override
    public final void onDestroy() {
        // The recorder is stopped and released before the media scan and the row deletion run.
        releaseRecorder();
        MediaUtils.scanMedia(getActivity(), this.uri);
        getActivity().getContentResolver().delete(this.uri, null, null);
        super.onDestroy();
    }

    /**
     * Divides the recorder's peak sample by 2700, so toAmplitudePercent's cap of 13 is reached at
     * 35100. Example: a peak of 13500 gives 5.0, shown as 38%.
     */
    public final double getAmplitude() {
        if (this.recorder != null) {
            return ((double) this.recorder.getMaxAmplitude()) / 2700.0d;
        }
        return 0.0d;
    }

    /**
     * Vibrates for 100 ms; skipped when the fragment is detached, because getActivity() is then
     * null.
     */
    final void vibrate2() {
        if (getActivity() != null) {
            ((Vibrator) getActivity().getSystemService("vibrator")).vibrate(100);
        }
    }

    /**
     * Posts RecordResetRunnable to the calling thread's Looper, so the release and UI reset run
     * after the current callback returns; the calling thread must have a Looper.
     */
    public final void resetRecording() {
        new Handler().post(new RecordResetRunnable(this));
    }

    /**
     * Returns null when there is no path, and also, after the vibration, when the file is missing
     * or empty. Otherwise it renames the file and returns a file: URI; if the rename fails, the
     * URI points at the original path.
     */
    public final Intent getResultIntent() {
        if (this.filePath == null || this.filePath.length() < 0) {
            return null;
        }
        vibrate2();
        File file = new File(this.filePath);
        if (!file.exists() || file.length() == 0) {
            return null;
        }
        // The chat sends a file of its own: removing this fragment deletes the MediaStore row of
        // the recording, and with the row its file, while the upload still reads it.
        File sent = CacheManager.createDeletableTempFile();
        if (file.renameTo(sent)) {
            this.filePath = sent.getAbsolutePath();
            file = sent;
        }
        return new Intent().setData(Uri.fromFile(file));
    }

    /**
     * Each resource is touched only if present and nulled afterwards, so repeat calls do nothing
     * more. The timers go first so their tasks stop posting before the recorder is torn down.
     */
    final void releaseRecorder() {
        if (this.progressTimer != null) {
            this.progressTimer.cancel();
            this.progressTimer = null;
        }
        if (this.amplitudeTimer != null) {
            this.amplitudeTimer.cancel();
            this.amplitudeTimer = null;
        }
        if (this.recorder != null) {
            // Each call has its own try, so a failing stop(), for example one with no recorded
            // data, still lets reset() and release() run.
            try {
                this.recorder.stop();
            } catch (Exception e) {
            }
            try {
                this.recorder.reset();
            } catch (Exception e2) {
            }
            try {
                this.recorder.release();
            } catch (Exception e3) {
            }
            // Cleared so getAmplitude returns 0 and prepareRecorder can build a fresh recorder.
            this.recorder = null;
        }
    }

    /**
     * Minutes without padding and seconds padded to two digits: 0 gives 0:00, 60 gives 1:00, 75
     * gives 1:15.
     */
    static String formatTime(int duration) {
        return String.format("%01d", Integer.valueOf(duration / 60)) + ":" + String.format("%02d", Integer.valueOf(duration % 60));
    }
}
