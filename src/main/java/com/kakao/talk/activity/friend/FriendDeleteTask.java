/*
 * Handles the server reply to a delete request made by FriendDeleteRunnable. Only errors are
 * handled here: the row's animation is cleared and a layout is requested, then the base class
 * handles the error.
 */
package com.kakao.talk.activity.friend;

import android.os.Message;

import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.MissingDataException;

final class FriendDeleteTask extends ServerErrorHandler {
    final FriendDeleteRunnable owner;

    FriendDeleteTask(final FriendDeleteRunnable owner) {
        super(true);
        this.owner = owner;
    }

    @Override
    public final boolean handleError(final Message params) throws MissingDataException {
        if (this.owner.view != null) {
            this.owner.view.clearAnimation();
            this.owner.view.requestLayout();
        }
        return super.handleError(params);
    }
}
