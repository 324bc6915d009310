/*
 * Tapping anywhere on the video page's root view asks the gallery activity, through the fragment,
 * to toggle its controls.
 */
package com.kakao.talk.activity.media;

import android.view.View;

final class ContainerClickListener implements View.OnClickListener {
    final VideoPlayerFragment fragment;

    ContainerClickListener(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.galleryActivity.toggleControls();
    }
}
