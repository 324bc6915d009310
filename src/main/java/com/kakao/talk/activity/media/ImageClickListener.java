package com.kakao.talk.activity.media;

import android.view.View;

/**
 * Tapping the image shows or hides the gallery controls.
 */
final class ImageClickListener implements View.OnClickListener {
  final ImageGalleryItemFragment fragment;

  ImageClickListener(final ImageGalleryItemFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    fragment.activity2.toggleControls();
  }
}
