/*
 * Click listener for the Cancel button of the download progress dialog that ProgressCallback
 * builds; its onClick runs no code of its own.
 */
package com.kakao.talk.activity.media;

import android.content.DialogInterface;

final class CancelClickListener2 implements DialogInterface.OnClickListener {
    final VideoPlayerFragment fragment;

    CancelClickListener2(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
    }
}
