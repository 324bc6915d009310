/*
 * Save button for ChatRoomMediaGalleryActivity. When storage is available, an existing file at
 * currentIndex is saved through saveImage. A missing video instead starts its download in the
 * page's VideoPlayerFragment, and a missing photo does nothing.
 */
package com.kakao.talk.activity.media;

import android.support.v4.app.Fragment;
import android.view.View;

import com.kakao.talk.config.ChatType;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.CacheManager;

final class MediaGalleryClickListener implements View.OnClickListener {
  final ChatRoomMediaGalleryActivity activity;

  MediaGalleryClickListener(final ChatRoomMediaGalleryActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    //check sdcard
    if (!CacheManager.getInstance().checkExternalStorage()) {
      return;
    }

    //check exists
    if (activity.files[activity.currentIndex] == null || !activity.files[activity.currentIndex].exists()) {
      AppLogger.info2 ("files[" + activity.currentIndex + "] does not exist.");
      if (activity.mediaTypes[activity.currentIndex] == ChatType.Video) {
        // The page fragment comes from the pager adapter and is cast, so a video index must map to
        // a VideoPlayerFragment.
        Fragment fragment = activity.pagerAdapter.getItem(activity.currentIndex);
        if (fragment != null) {
          VideoPlayerFragment videoPlayerFragment = (VideoPlayerFragment)fragment;
          videoPlayerFragment.startDownload();
        }
        return;
      }
      return;
    }

    activity.saveImage();
  }

}
