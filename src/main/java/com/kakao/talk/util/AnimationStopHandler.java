/*
 * Acts as the load callback for animated images. Both handleResponse and handleError return true
 * and do nothing else. When hideWaitingDialog is called, it hides the animated view and posts an
 * AnimationStopRunnable to the main handler, which stops the animation.
 */
package com.kakao.talk.util;

import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.http.MessageHandler;

final class AnimationStopHandler extends MessageHandler {
    final ImageView view;
    final AnimationDrawable drawable;

    AnimationStopHandler(ImageView view, AnimationDrawable drawable) {
        this.view = view;
        this.drawable = drawable;
    }

    @Override public final boolean handleResponse(Message message) {
        return true;
    }

    @Override public final boolean handleError(Message message) {
        return true;
    }

    /**
     * The superclass step runs first. The view is then set GONE at once, while the stop call on
     * the drawable is posted to the main thread.
     */
    @Override protected final void hideWaitingDialog(Message message) {
        super.hideWaitingDialog(message);

        view.setVisibility(View.GONE);
        GlobalApplication.getInstance().getMainHandler().post(new AnimationStopRunnable(this));
    }
}
