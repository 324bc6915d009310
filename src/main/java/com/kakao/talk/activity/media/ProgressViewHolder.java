/*
 * Holds the play and save buttons of an inflated video page so onCreateView can find them again
 * through the view's tag.
 */
package com.kakao.talk.activity.media;

import android.widget.Button;

final class ProgressViewHolder {
    public Button playButton;
    public Button saveButton;
    final VideoPlayerFragment fragment;

    ProgressViewHolder(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }
}
