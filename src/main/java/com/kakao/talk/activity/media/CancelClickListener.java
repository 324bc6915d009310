/*
 * Cancel button for ImagePreviewActivity: it sets RESULT_CANCELED before finishing, so the caller
 * gets a cancellation with no data.
 */
package com.kakao.talk.activity.media;

import android.app.Activity;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
  final ImagePreviewActivity activity;

  CancelClickListener(final ImagePreviewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.setResult(Activity.RESULT_CANCELED);
    activity.finish();
  }
}
