/*
 * Handles the server reply to an unhide request from HiddenFriendDialogListener, and puts the
 * slid-out row back when the request fails.
 */
package com.kakao.talk.activity.friend;

import android.os.Message;
import android.view.View;

import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.MissingDataException;

final class DeleteFriendResultHandler extends ServerErrorHandler {
    final HiddenFriendDialogListener listener;

    DeleteFriendResultHandler(HiddenFriendDialogListener hiddenFriendDialogListener) {
        super(true);
        this.listener = hiddenFriendDialogListener;
    }

    @Override
    public final boolean handleError(Message message) throws MissingDataException {
        // The listener's view is the row's submit button, and its tag is the row itself; when no
        // tag is set there is no row to restore, so only the default error handling runs.
        if (this.listener.view.getTag() != null) {
            View view = (View) this.listener.view.getTag();
            view.clearAnimation();
            view.requestLayout();
        }
        return super.handleError(message);
    }
}
