/*
 * Silent server handler for the hide-friend request. On error it stops the animation of the view
 * stored in the clicked view's tag and lays that view out again, then passes the error to the base
 * handling.
 */
package com.kakao.talk.activity.friend;

import android.os.Message;
import android.view.View;

import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.http.SilentServerHandler;

final class ViewAnimationResultListener extends SilentServerHandler {
    final HideFriendClickListener owner;
    final View view;

    ViewAnimationResultListener(HideFriendClickListener hideFriendClickListener, View view) {
        super(true);
        this.owner = hideFriendClickListener;
        this.view = view;
    }

    @Override
    public final boolean handleError(Message message) throws MissingDataException {
        // The tag holds the animated view; with no tag there is nothing to restore.
        if (this.view.getTag() != null) {
            View view = (View) this.view.getTag();
            view.clearAnimation();
            view.requestLayout();
        }
        return super.handleError(message);
    }
}
