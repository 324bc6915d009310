/*
 * When the start sound finishes, frees that MediaPlayer, calls RecordAudioActivity.access$3200 for
 * the listener's activity, then clears the activity's playing flag.
 */
package com.kakao.talk.activity.media;

import android.media.MediaPlayer;

final class AudioPlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
        final RecordAudioStartSoundClickListener listener;

        AudioPlaybackCompletionListener(RecordAudioStartSoundClickListener listener) {
            this.listener = listener;
        }

        @Override
        public final void onCompletion(MediaPlayer player) {
            player.release();
            RecordAudioActivity.access$3200(this.listener.activity);
            this.listener.activity.playing = false;
        }
    }
