/*
 * Confirm button for ImagePreviewActivity that returns the activity's resultIntent with RESULT_OK
 * and closes the preview.
 */
package com.kakao.talk.activity.media;

import android.app.Activity;
import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
  final ImagePreviewActivity activity;

  ConfirmClickListener(final ImagePreviewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    // Without an intent, the activity finishes with whatever result it already had.
    if (activity.resultIntent != null) {
      activity.setResult(Activity.RESULT_OK, activity.resultIntent);
    }
    activity.finish();
  }
}
