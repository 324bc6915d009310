/*
 * Error handler for a hide sent straight from HideFriendClickListener2 without confirmation. On
 * failure it clears the animation on the row stored in the button's tag and requests layout, then
 * defers to the base handler. Success is left to ServerErrorHandler.
 */
package com.kakao.talk.activity.friend;

import android.os.Message;
import android.view.View;

import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.MissingDataException;

final class HideFriendResultHandler extends ServerErrorHandler {
    final HideFriendClickListener2 listener;
    final View view;

    HideFriendResultHandler(HideFriendClickListener2 hideFriendClickListener2, View view) {
        super(true);
        this.listener = hideFriendClickListener2;
        this.view = view;
    }

    @Override
    public final boolean handleError(Message message) throws MissingDataException {
        if (this.view.getTag() != null) {
            View view = (View) this.view.getTag();
            view.clearAnimation();
            view.requestLayout();
        }
        return super.handleError(message);
    }
}
