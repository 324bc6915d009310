/*
 * Starts playback on a click only once the activity's ready flag is set; clicks before that are
 * ignored.
 */
package com.kakao.talk.activity.media;

import android.view.View;

final class VideoViewPlayClickListener implements View.OnClickListener {
    final VideoViewActivity activity;

    VideoViewPlayClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.ready) {
            this.activity.startPlayback();
        }
    }
}
