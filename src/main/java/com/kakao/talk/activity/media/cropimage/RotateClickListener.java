/*
 * Handles the rotate button; rotateImage itself drops taps that arrive while an earlier rotation
 * is still running.
 */
package com.kakao.talk.activity.media.cropimage;

import android.view.View;

final class RotateClickListener implements View.OnClickListener {
    final CropImageActivity activity;

    RotateClickListener(CropImageActivity activity) {
        this.activity = activity;
    }
    public final void onClick(View v) {
        activity.rotateImage();
    }
}
