/*
 * Acts as an image-load callback that shows a placeholder resource at its natural size when the
 * load fails. A successful response needs no work here and returns true.
 */
package com.kakao.talk.util;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kakao.talk.http.MessageHandler;

final class ImageClearHandler extends MessageHandler {
    final ImageView view;
    final int placeholderResId;
    ImageClearHandler(Handler handler, ImageView view, int failedResId) {
        super(handler);
        this.view = view;
        this.placeholderResId = failedResId;
    }

    @Override public final boolean handleResponse(Message message) {
        return true;
    }

    /**
     * Width and height are reset to WRAP_CONTENT so the placeholder is not stretched to any size
     * set for the real image. The view must already have layout params, because getLayoutParams is
     * used without a null check.
     */
    @Override public final boolean handleError(Message message) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setImageResource(placeholderResId);
        return true;
    }
}
