/*
 * Picks the next step from the activity's state. With no videoPath yet, it calls access$2800 when
 * autoPlay is set and access$2900 otherwise. With a path, it closes the waiting dialog and starts
 * playback unless ready is already set.
 */
package com.kakao.talk.activity.media;

final class VideoViewCheckRunnable implements Runnable {
    final VideoViewActivity activity;

    VideoViewCheckRunnable(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.videoPath == null) {
            if (this.activity.autoPlay) {
                VideoViewActivity.access$2800(this.activity);
            } else {
                VideoViewActivity.access$2900(this.activity);
            }
        } else {
            this.activity.helper.dismissWaitingDialog();
            if (!this.activity.ready) {
                this.activity.startPlayback();
            }
        }
    }
}
