/*
 * Handles the server reply to a nickname change. On success it posts SaveFriendNameRunnable with
 * the reply to the database queue, with FinishEditNameRunnable as its callback, and returns true.
 */
package com.kakao.talk.activity.friend;

import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.util.TaskQueue;

final class FriendEditNameTask extends ServerErrorHandler {
    final FriendEditNameActivity activity;

    FriendEditNameTask(final FriendEditNameActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final boolean onSuccess(final ReadableObject result) {
        TaskQueue.getInstance().postDbWithCallback(new SaveFriendNameRunnable(this, result), new FinishEditNameRunnable(this));
        return true;
    }
}
