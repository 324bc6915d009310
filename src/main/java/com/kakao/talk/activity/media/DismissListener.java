/*
 * Dismiss handler for the download progress dialog; it sends an empty message with what 0 to the
 * completion handler that ProgressCallback took from the request.
 */
package com.kakao.talk.activity.media;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {
    final VideoPlayerFragment fragment;

    DismissListener(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.fragment.completionHandler.sendEmptyMessage(0);
    }
}
