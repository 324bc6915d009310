/*
 * On each touch-down, chooses paging or panning for a gallery page from the image's size on
 * screen.
 */
package com.kakao.talk.activity.media;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

final class ImageTouchListener implements View.OnTouchListener {
  final ImageGalleryItemFragment fragment;

  final ViewHolder holder;

  ImageTouchListener(final ImageGalleryItemFragment fragment, final ViewHolder holder) {
    this.fragment = fragment;
    this.holder = holder;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    final int action = event.getAction();
    if (action == MotionEvent.ACTION_DOWN) {
      float[] values = new float[9];
      holder.imageView.getImageMatrix().getValues(values);
      Drawable drawable = holder.imageView.getDrawable();
      if (drawable != null) {
        // Displayed size is intrinsic size times the matrix scale. For example, 1000 x 800 at
        // scale 0.72 gives 720 x 576, which fits a 720 x 1280 view, so the pager swipes. At scale
        // 1.5 the width of 1500 exceeds 720, so the image pans instead.
        int width = (int) (drawable.getIntrinsicWidth() * values[Matrix.MSCALE_X]);
        int height = (int) (drawable.getIntrinsicHeight() * values[Matrix.MSCALE_Y]);
        if ((width <= holder.imageView.getWidth() && height <= holder.imageView.getHeight())) {
          fragment.activity2.viewPager.setSwipeEnabled(true);
          holder.imageView.setPanEnabled(false);
        } else {
          fragment.activity2.viewPager.setSwipeEnabled(false);
          holder.imageView.setPanEnabled(true);
        }
      }
    }

    // Returning false leaves the event to the view's own handling, such as pinch and click.
    return false;
  }
}
