/*
 * Timer task that VoicePlayer schedules once a second while playing. It computes the remaining
 * seconds from the player and pushes them to the progress handler.
 */
package com.kakao.talk.chatroom;

import java.util.TimerTask;

import com.kakao.talk.log.AppLogger;

final class PlaybackProgressTask extends TimerTask {
    final VoicePlayer owner;

    PlaybackProgressTask(VoicePlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            // Integer division truncates: a duration of 65,400 ms at position 12,000 ms gives 53.
            // A released or null player throws here, and that is only logged.
            this.owner.remainingSeconds = (this.owner.player.getDuration() - this.owner.player.getCurrentPosition()) / 1000;
            if (this.owner.progressHandler != null) {
                this.owner.progressHandler.sendEmptyMessage(this.owner.remainingSeconds);
            }
        } catch (Exception e) {
            AppLogger.debug(e);
        }
    }
}
