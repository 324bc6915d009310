/*
 * Holds a gallery page's zoomable image view and loading indicator. It is stored as the page
 * view's tag, so onCreateView can reuse them.
 */
package com.kakao.talk.activity.media;

import android.widget.ImageView;

import com.kakao.talk.widget.PinchImageView;

final class ViewHolder {
  public PinchImageView imageView;
  public ImageView loadingView;
  final ImageGalleryItemFragment fragment;

  ViewHolder(ImageGalleryItemFragment fragment2) {
    fragment = fragment2;
  }
  
}
