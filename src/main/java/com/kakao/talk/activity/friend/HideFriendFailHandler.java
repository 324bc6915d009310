/*
 * Reply handler for a hide started by HideFriendFailRunnable. On success it turns off the
 * hide-friend popup setting. On error it clears the row's slide-out animation and requests layout,
 * then returns the base error handling's result.
 */
package com.kakao.talk.activity.friend;

import android.os.Message;
import android.view.View;

import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;

final class HideFriendFailHandler extends ServerErrorHandler {
    final HideFriendFailRunnable runnable;

    HideFriendFailHandler(HideFriendFailRunnable hideFriendFailRunnable) {
        super(true);
        this.runnable = hideFriendFailRunnable;
    }

    @Override
    public final boolean onSuccess(ReadableObject readableObject) {
        this.runnable.listener.adapter.activity.settings.disableHideFriendPopup();
        return true;
    }

    @Override
    public final boolean handleError(Message message) throws MissingDataException {
        // The row comes from the button's tag, and the reset is skipped when no tag is set.
        if (this.runnable.view.getTag() != null) {
            View view = (View) this.runnable.view.getTag();
            view.clearAnimation();
            view.requestLayout();
        }
        return super.handleError(message);
    }
}
