/*
 * Connects MediaPlayer completion to VoicePlayer.stop, so a clip that plays to its end is released
 * and the stop handler is notified.
 */
package com.kakao.talk.chatroom;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final VoicePlayer owner;

    PlaybackCompletionListener(VoicePlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.owner.stop();
    }
}
