/*
 * Handles the server reply to a block request made by FriendBlockRunnable. On success it marks the
 * friend list as changed in the activity's settings. On error it stops the row's animation and
 * relays it out before the base error handling runs.
 */
package com.kakao.talk.activity.friend;

import android.os.Message;

import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;

final class FriendBlockTask extends ServerErrorHandler {
    final FriendBlockRunnable owner;

    FriendBlockTask(final FriendBlockRunnable owner) {
        super(true);
        this.owner = owner;
    }

    @Override
    public final boolean onSuccess(final ReadableObject params) {
        this.owner.activity.settings.markFriendListChanged();
        return true;
    }

    @Override
    public final boolean handleError(final Message params) throws MissingDataException {
        // The row may be null; only a non-null row is restored.
        if (this.owner.view != null) {
            this.owner.view.clearAnimation();
            this.owner.view.requestLayout();
        }
        return super.handleError(params);
    }
}
