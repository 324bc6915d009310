/*
 * Handles the server reply to a block request started by BlockFriendHandler, and puts the
 * hidden-friend row back when the request fails before the usual error handling runs.
 */
package com.kakao.talk.activity.friend;

import android.os.Message;
import android.view.View;

import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.MissingDataException;

final class BlockFriendResultHandler extends ServerErrorHandler {
    final BlockFriendHandler parent;

    BlockFriendResultHandler(BlockFriendHandler blockFriendHandler) {
        super(true);
        this.parent = blockFriendHandler;
    }

    @Override
    public final boolean handleError(Message message) throws MissingDataException {
        // The listener's view is the row's submit button, and HiddenFriendsAdapter set that
        // button's tag to the row; clearing the animation and laying the row out again brings it
        // back.
        if (this.parent.listener.view.getTag() != null) {
            View view = (View) this.parent.listener.view.getTag();
            view.clearAnimation();
            view.requestLayout();
        }
        return super.handleError(message);
    }
}
