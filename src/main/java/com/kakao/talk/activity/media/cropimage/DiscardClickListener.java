/*
 * Handles the cancel button: it reports RESULT_CANCELED to the caller and closes the crop activity
 * without touching the image or the highlights.
 */
package com.kakao.talk.activity.media.cropimage;

import android.app.Activity;
import android.view.View;

final class DiscardClickListener implements View.OnClickListener {
    final CropImageActivity activity;

    DiscardClickListener(CropImageActivity activity) {
        this.activity = activity;
    }
    public final void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
