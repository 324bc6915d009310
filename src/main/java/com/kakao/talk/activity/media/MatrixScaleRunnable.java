/*
 * Resets the PinchImageView's zoom matrix, then switches to MATRIX scaling; activity.imageView
 * must be a PinchImageView or the cast fails.
 */
package com.kakao.talk.activity.media;

import android.widget.ImageView;

import com.kakao.talk.widget.PinchImageView;

final class MatrixScaleRunnable implements Runnable {
  final ImageViewActivity activity;

  MatrixScaleRunnable(final ImageViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    ((PinchImageView) activity.imageView).resetMatrix();
    activity.imageView.setScaleType(ImageView.ScaleType.MATRIX);
  }
}
