/*
 * Error handling for a hide started by HideFriendRunnable2. On failure it clears the slide-out
 * animation on the row in the button's tag and requests layout, then defers to the base handler.
 */
package com.kakao.talk.activity.friend;

import android.os.Message;
import android.view.View;

import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.MissingDataException;

final class HideFriendHandler extends ServerErrorHandler {
    final HideFriendRunnable2 runnable;

    HideFriendHandler(HideFriendRunnable2 hideFriendRunnable2) {
        super(true);
        this.runnable = hideFriendRunnable2;
    }

    @Override
    public final boolean handleError(Message message) throws MissingDataException {
        if (this.runnable.view.getTag() != null) {
            View view = (View) this.runnable.view.getTag();
            view.clearAnimation();
            view.requestLayout();
        }
        return super.handleError(message);
    }
}
