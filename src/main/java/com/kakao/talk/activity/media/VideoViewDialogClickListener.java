/*
 * Dialog click listener whose onClick takes no action for whatever dialog or button index it
 * receives.
 */
package com.kakao.talk.activity.media;

import android.content.DialogInterface;

final class VideoViewDialogClickListener implements DialogInterface.OnClickListener {
    final VideoViewActivity activity;

    VideoViewDialogClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
    }
}
