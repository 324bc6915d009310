/*
 * First resolves the profile image's file into activity.imageFile, where SaveClickListener looks
 * for it. Then it loads the same directory and name into the activity's image view, with
 * ImageLoadErrorHandler for failures.
 */
package com.kakao.talk.activity.media;

import com.kakao.talk.util.ProfileImageUtils;
import com.kakao.talk.util.ResourceRepository;

final class ImageLoadRunnable implements Runnable {
  final ImageViewActivity activity;

  ImageLoadRunnable(final ImageViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    final ResourceRepository repo = ResourceRepository.getInstance();
    activity.imageFile = repo.getFile(activity.resourceDir, activity.resourceName);
    ProfileImageUtils.loadImage(activity.imageView, activity.resourceDir, activity.resourceName, new ImageLoadErrorHandler(this));
  }
}
