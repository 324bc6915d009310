/*
 * Result of a photo save started by SaveImageClickListener. The waiting dialog is hidden in both
 * cases, followed by a short saved toast on success or a save-failed error toast on failure.
 */
package com.kakao.talk.activity.media;

import android.widget.Toast;

import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ResultCallback;
import com.kakao.talk.util.ToastUtils;

final class PhotoSaveCallback implements ResultCallback {
  final SaveImageClickListener parent;

  PhotoSaveCallback(final SaveImageClickListener parent) {
    this.parent = parent;
  }

  @Override
  public final void onSuccess() {
    parent.activity.dialogHelper.hide();
    ToastUtils.show(R.string.text_for_saved, Toast.LENGTH_SHORT);
  }

  @Override
  public final void onFailure() {
    parent.activity.dialogHelper.hide();
    ToastUtils.showError(R.string.error_message_for_save_failed);
  }
}
