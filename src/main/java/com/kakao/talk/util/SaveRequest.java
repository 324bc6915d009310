/*
 * Shared state for an image save: the source path or bitmap, the callback, and a success flag that
 * starts false.
 */
package com.kakao.talk.util;

import android.graphics.Bitmap;

final class SaveRequest {
    String path;
    Bitmap bitmap;
    ResultCallback callback;
    boolean success = false;

    public SaveRequest(String str, ResultCallback resultCallback) {
        this.path = str;
        this.callback = resultCallback;
    }
}
