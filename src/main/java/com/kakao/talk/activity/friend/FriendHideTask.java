/*
 * Handles the server reply to a hide request. On error it reaches the row through the handler's
 * owning runnable, clears the row's animation, requests a layout, and then defers to the base
 * class.
 */
package com.kakao.talk.activity.friend;

import android.os.Message;

import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.MissingDataException;

final class FriendHideTask extends ServerErrorHandler {
    final FriendHideHandler owner;

    FriendHideTask(final FriendHideHandler owner) {
        super(true);
        this.owner = owner;
    }

    @Override
    public final boolean handleError(final Message message) throws MissingDataException {
        if (this.owner.owner.view != null) {
            this.owner.owner.view.clearAnimation();
            this.owner.owner.view.requestLayout();
        }
        return super.handleError(message);
    }
}
