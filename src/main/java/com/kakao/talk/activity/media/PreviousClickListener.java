/*
 * Moves the gallery one page back, clamped to the first page: index 0 becomes -1 and is reset to 0
 * before the pager moves.
 */
package com.kakao.talk.activity.media;

import android.view.View;

final class PreviousClickListener implements View.OnClickListener {
  final ImageGalleryFragmentActivity activity;

  PreviousClickListener(final ImageGalleryFragmentActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.currentIndex--;
    if (activity.currentIndex < 0) {
      activity.currentIndex = 0;
    }
    activity.viewPager.setCurrentItem(activity.currentIndex);
  }
}
