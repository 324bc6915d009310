/*
 * Server callback for a close request. On success it notifies the activity, sets result code 0 and
 * finishes it, so the caller sees the screen as closed.
 */
package com.kakao.talk.activity.friend;

import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.http.ServerErrorHandler;

final class CloseResultListener extends ServerErrorHandler {
    final MiniProfileActivity activity;

    CloseResultListener(MiniProfileActivity miniProfileActivity) {
        // Passes true to the ServerErrorHandler base, as RegisterResultListener and
        // BlockFriendConfirmRunnable's handler also do.
        super(true);
        this.activity = miniProfileActivity;
    }

    @Override
    public final boolean onSuccess(ReadableObject readableObject) {
        MiniProfileActivity.onCloseRequested(this.activity);
        this.activity.setResult(0);
        this.activity.finish();
        return true;
    }
}
