/*
 * Restarts the view's animation when clicked, logging any exception under the GIF_DECODE tag
 * instead of letting it reach the click dispatch.
 */
package com.kakao.talk.util;

import android.view.View;

import com.kakao.talk.log.AppLogger;

final class GifRetryClickListener implements View.OnClickListener {
    final GifDecodedView view;

    GifRetryClickListener(GifDecodedView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        try {
            this.view.startAnimation();
        } catch (Exception e) {
            AppLogger.logException("GIF_DECODE", e);
        }

    }
}
