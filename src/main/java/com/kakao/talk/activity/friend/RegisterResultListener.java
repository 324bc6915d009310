/*
 * Completion callback for the register-friend request. Success finishes the profile activity,
 * reached through the click listener, and errors are left to the ServerErrorHandler base.
 */
package com.kakao.talk.activity.friend;

import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.http.ServerErrorHandler;

final class RegisterResultListener extends ServerErrorHandler {
    final RegisterResultClickListener listener;

    RegisterResultListener(RegisterResultClickListener registerResultClickListener) {
        super(true);
        this.listener = registerResultClickListener;
    }

    @Override
    public final boolean onSuccess(ReadableObject readableObject) {
        this.listener.activity.finish();
        return true;
    }
}
