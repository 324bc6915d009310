/*
 * Keeps the gallery's counter, description and navigation arrows in step with the pager. Each
 * newly selected page index refreshes all three in that order, while scroll progress and
 * scroll-state changes are ignored.
 */
package com.kakao.talk.activity.media;

import android.support.v4.view.ViewPager.OnPageChangeListener;

final class ImageGalleryPageListener implements OnPageChangeListener {
  final ImageGalleryFragmentActivity activity;

  ImageGalleryPageListener(final ImageGalleryFragmentActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {}

  @Override
  public final void onPageSelected(final int position) {
    activity.updateCounter(position);
    activity.updateDescription(position);
    activity.updateArrows();
  }

  @Override
  public final void onPageScrollStateChanged(final int state) {}
}
