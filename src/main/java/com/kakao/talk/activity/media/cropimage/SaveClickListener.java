/*
 * Handles the save button; the activity's a() ignores repeat taps once saving has begun.
 */
package com.kakao.talk.activity.media.cropimage;

import android.view.View;

final class SaveClickListener implements View.OnClickListener {
    final CropImageActivity activity;

    SaveClickListener(CropImageActivity activity) {
        this.activity = activity;
    }
    public final void onClick(View v) {
        activity.a();
    }
}
