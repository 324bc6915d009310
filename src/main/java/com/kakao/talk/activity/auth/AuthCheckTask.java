/*
 * Posted to the remote task queue when authentication is needed; asks for account registration,
 * with the reply going to the activity's handler.
 */
package com.kakao.talk.activity.auth;

import com.kakao.talk.chatroom.PhoneAuthManager;

final class AuthCheckTask implements Runnable {
    final AuthenticationActivity activity;

    AuthCheckTask(AuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PhoneAuthManager.getInstance().requestAccountRegistration(activity.handler);
    }
}
