/*
 * Handles only the error case of a server reply tied to a list row. It clears the row's animation
 * and requests a layout so the row is restored, and it skips both steps when the row is null. The
 * base class then handles the error.
 */
package com.kakao.talk.activity.friend;

import android.os.Message;
import android.view.View;

import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.MissingDataException;

final class ViewAnimationTask extends ServerErrorHandler {
    final FriendsListActivity activity;
    final View view;

    ViewAnimationTask(final FriendsListActivity activity, final View view) {
        super(true);
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final boolean handleError(final Message params) throws MissingDataException {
        if (this.view != null) {
            this.view.clearAnimation();
            this.view.requestLayout();
        }
        return super.handleError(params);
    }
}
