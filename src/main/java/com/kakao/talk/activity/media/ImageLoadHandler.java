/*
 * Callback for one gallery page's image download. A response passes the cached file to the gallery
 * activity for that page. An error records the HTTP status and warns only if the page is on
 * screen. Hiding the waiting dialog also hides the loading indicator and stops its animation.
 */
package com.kakao.talk.activity.media;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.http.MessageHandler;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ResourceRepository;
import com.kakao.talk.util.ToastUtils;

import java.io.File;

final class ImageLoadHandler extends MessageHandler {
  final ImageGalleryItemFragment fragment;
  /**
   * Holds the page's loading indicator, not the image itself, as passed in by
   * ImageGalleryItemFragment.
   */
  final ImageView imageView;
  final AnimationDrawable drawable;

	ImageLoadHandler(final ImageGalleryItemFragment fragment, final ImageView imageView, final AnimationDrawable drawable) {
    this.fragment = fragment;
    this.imageView = imageView;
    this.drawable = drawable;
  }

  @Override
  public final boolean handleResponse(android.os.Message msg) {
    // A page that is gone before the download finishes gets no file, and the method returns false.
    if (!fragment.isAlive()) {
      return false;
    }
    ResourceRepository repository = ResourceRepository.getInstance();
    final File file = repository.getFile(fragment.info.url, fragment.category);
    fragment.activity2.setFile(file, fragment.position);
    return true;
  }

  @Override
  public final boolean handleError(android.os.Message msg) {
    fragment.info.statusCode = getHttpStatus();
    // 200 and 206 never warn. A 404 on the visible page shows the not-found warning; a 500 shows
    // the generic load failure.
    if (fragment.position == fragment.activity2.currentIndex && (fragment.info.statusCode != 200 && fragment.info.statusCode != 206)) {
      if (fragment.info.statusCode == 404) {
        ToastUtils.showWarning(R.string.error_message_for_media_404);
      } else {
        ToastUtils.showWarning(R.string.error_message_for_load_data_failure);
      }
    }
    return false;
  }

  @Override
  protected final void hideWaitingDialog(android.os.Message msg) {
    super.hideWaitingDialog(msg);
    imageView.setVisibility(View.GONE);
    GlobalApplication.getInstance().getMainHandler().post(new StopAnimationRunnable(this));
  }
}
