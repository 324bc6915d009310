/*
 * Save button for ImageViewActivity. Once external storage is available, it shows the waiting
 * dialog and saves imageFile through MediaUtils. ImageSaveCallback then hides the dialog and
 * reports the outcome.
 */
package com.kakao.talk.activity.media;

import android.view.View;

import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.CacheManager;
import com.kakao.talk.util.MediaUtils;
import com.kakao.talk.util.ToastUtils;

final class SaveClickListener implements View.OnClickListener {
	final ImageViewActivity activity;

	SaveClickListener(final ImageViewActivity activity) {
    this.activity = activity;
  }

  @Override
	public final void onClick(View view) {
		if (!CacheManager.getInstance().checkExternalStorage()) {
			return;
		}
    activity.dialogHelper.show(R.string.message_for_waiting_dialog, false);
		String filePath = null;
		if (activity.imageFile != null && activity.imageFile.exists()) {
			filePath = activity.imageFile.getAbsolutePath();
		}
		// A missing or deleted file closes the dialog at once and shows the save-failed error.
		if (filePath != null) {
			MediaUtils.saveImage(filePath, new ImageSaveCallback(this));
		} else {
			activity.dialogHelper.hide();
			ToastUtils.showError(R.string.error_message_for_save_failed);
		}
	}
}
