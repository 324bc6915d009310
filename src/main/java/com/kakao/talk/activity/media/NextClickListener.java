/*
 * Moves the gallery one page forward, clamped to the last page. With itemCount 5, index 4 becomes
 * 5, is clamped back to 4, and the pager stays where it is.
 */
package com.kakao.talk.activity.media;

import android.view.View;

final class NextClickListener implements View.OnClickListener {
  final ImageGalleryFragmentActivity activity;

  NextClickListener(final ImageGalleryFragmentActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.currentIndex++;
    if (activity.currentIndex >= activity.itemCount) {
      activity.currentIndex = activity.itemCount - 1;
    }
    activity.viewPager.setCurrentItem(activity.currentIndex);
  }
}
