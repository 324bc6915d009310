/*
 * Plays one voice clip at a time through a MediaPlayer and reports to screen handlers. The
 * duration handler gets the clip length once on start, the progress handler gets the remaining
 * seconds every second from PlaybackProgressTask, and the stop handler gets an empty message when
 * playback stops. stop runs when called directly or when PlaybackCompletionListener sees the clip
 * end. It releases the player and forgets all three handlers, so they must be set again before
 * each play.
 */
package com.kakao.talk.chatroom;

import android.media.MediaPlayer;
import android.os.Handler;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.Releasable;

import java.io.IOException;
import java.util.Timer;

public class VoicePlayer implements Releasable {
    private static volatile VoicePlayer instance;
    /**
     * Package-private so PlaybackProgressTask can read duration and position; null once stopped.
     */
    MediaPlayer player;
    /**
     * Written by PlaybackProgressTask on the timer thread.
     */
    int remainingSeconds;
    Handler progressHandler;
    private Timer progressTimer;
    private Handler durationHandler;
    /**
     * Only stored and returned; playback itself does not read it.
     */
    private long position;
    /**
     * Set after start succeeds, and cleared by stop or markStopped.
     */
    private boolean playing;
    private Handler stopHandler;

    static {
        instance = null;
    }

    public VoicePlayer() {
        this.playing = false;
    }

    /**
     * Double-checked creation on a volatile field; release only nulls the reference, so the next
     * call builds a new instance.
     */
    public static final VoicePlayer getInstance() {
        if (instance == null) {
            synchronized (VoicePlayer.class) {
                if (instance == null) {
                    instance = new VoicePlayer();
                    GlobalApplication.getInstance().addDisposable(instance);
                }
            }
        }
        return instance;
    }

    /**
     * Clears the flag only; the MediaPlayer is left as it is.
     */
    public final void markStopped() {
        this.playing = false;
    }

    public final boolean isPlaying() {
        return this.playing;
    }

    public final void setPosition(long position) {
        this.position = position;
    }

    public final long getPosition() {
        return this.position;
    }

    /**
     * Calling play again before stop releases the old player and cancels the old timer first.
     * prepare is synchronous and any IOException is thrown before playing is set.
     */
    public final void play(String filePath) throws IOException {
        if (this.player != null) {
            this.player.release();
        }
        if (this.progressTimer != null) {
            this.progressTimer.cancel();
        }
        this.player = new MediaPlayer();
        this.player.setDataSource(filePath);
        this.player.prepare();
        this.player.setOnCompletionListener(new PlaybackCompletionListener(this));
        this.player.start();
        this.playing = true;
        if (this.durationHandler != null) {
            // getDuration is in milliseconds, so a clip of 65,400 ms reaches the handler as 65.
            this.durationHandler.sendEmptyMessage(this.player.getDuration() / 1000);
        }
        this.progressTimer = new Timer();
        // No initial delay, so the first remaining-seconds update is sent right away and then once
        // a second.
        this.progressTimer.schedule(new PlaybackProgressTask(this), 0L, 1000L);
    }

    /**
     * Each teardown step has its own try, so a failing stop or reset still lets release run.
     * Nothing happens when no player exists, so a second call does not notify the stop handler
     * again.
     */
    public final void stop() {
        if (this.player != null) {
            try {
                AppLogger.verbose("play stop");
                this.player.stop();
            } catch (Exception e) {
                AppLogger.debug("player exception : %s", e.toString());
            }
            try {
                this.player.reset();
            } catch (Exception e2) {
                AppLogger.debug("reset exception : %s", e2.toString());
            }
            try {
                this.player.release();
            } catch (Exception e3) {
                AppLogger.debug("release exception : %s", e3.toString());
            }
            if (this.progressTimer != null) {
                this.progressTimer.cancel();
            }
            this.progressTimer = null;
            this.playing = false;
            if (this.stopHandler != null) {
                // The stop handler is notified before all handlers are dropped below.
                this.stopHandler.sendEmptyMessage(0);
            }
            this.player = null;
            this.progressHandler = null;
            this.durationHandler = null;
            this.stopHandler = null;
        }
    }

    public final int getRemainingSeconds() {
        return this.remainingSeconds;
    }

    public final void setProgressHandler(Handler progressHandler) {
        this.progressHandler = progressHandler;
    }

    public final void setDurationHandler(Handler durationHandler) {
        this.durationHandler = durationHandler;
    }

    public final void setStopHandler(Handler stopHandler) {
        this.stopHandler = stopHandler;
    }

    /**
     * Only drops the singleton reference; a clip that is playing is not stopped here.
     */
    @Override
    public final void release() {
        instance = null;
    }
}
