/*
 * Drives a GifDecodedView from messages on its looper. A negative what calls updateFrame and any
 * other value calls applyGif, whether or not gifView is set.
 */
package com.kakao.talk.util;

import android.os.Handler;
import android.os.Message;

final class GifViewHandler extends Handler {
    final GifDecodedView view;

    GifViewHandler(GifDecodedView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (this.view.gifView != null) {
            if (msg.what < 0) {
                this.view.updateFrame();
            } else {
                this.view.applyGif();
            }
        } else if (msg.what < 0) {
            this.view.updateFrame();
        } else {
            this.view.applyGif();
        }

    }
}
