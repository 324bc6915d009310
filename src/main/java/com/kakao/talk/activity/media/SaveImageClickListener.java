/*
 * Save button for the image gallery. It needs external storage and a file loaded for the current
 * page. It then shows the waiting dialog and saves the file as a photo or a video according to
 * mediaTypes. Each kind has its own callback, which hides the dialog and reports success or
 * failure.
 */
package com.kakao.talk.activity.media;

import android.view.View;

import com.kakao.talk.config.ChatType;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.CacheManager;
import com.kakao.talk.util.MediaUtils;
import com.kakao.talk.util.ToastUtils;

import java.io.File;

final class SaveImageClickListener implements View.OnClickListener {
  final ImageGalleryFragmentActivity activity;
  /**
   * Kept between clicks, and set from the current page's file before each save.
   */
  String filePath;

  SaveImageClickListener(final ImageGalleryFragmentActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View view) {
    if (!CacheManager.getInstance().checkExternalStorage()) {
      return;
    }
    // A page whose file is not yet downloaded, or was deleted, is only logged; no dialog or toast
    // appears.
    if (activity.files[activity.currentIndex] == null || !activity.files[activity.currentIndex].exists()) {
      AppLogger.info2("files[" + activity.currentIndex + "] does not exist.");
      return;
    }
    if (activity.files[activity.currentIndex] != null && activity.files[activity.currentIndex].exists()) {
      filePath = activity.files[activity.currentIndex].getAbsolutePath();
    }
    if (filePath != null) {
      activity.dialogHelper.show(R.string.message_for_waiting_dialog, false);
      if (activity.mediaTypes[activity.currentIndex] == ChatType.Photo) {
        MediaUtils.saveImage(filePath, new PhotoSaveCallback(this));
      } else if (activity.mediaTypes[activity.currentIndex] == ChatType.Video) {
        MediaUtils.saveVideo(new File(filePath), new VideoSaveCallback(this));
      }
    } else {
      activity.dialogHelper.hide();
      ToastUtils.showError(R.string.error_message_for_save_failed);
    }
  }
}
