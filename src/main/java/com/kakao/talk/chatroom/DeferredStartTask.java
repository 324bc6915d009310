/*
 * Runnable whose run only calls the static PhoneAuthManager.resetAuthState, for whichever queue or
 * handler executes it.
 */
package com.kakao.talk.chatroom;

final class DeferredStartTask implements Runnable {
    final PhoneAuthManager owner;

    DeferredStartTask(PhoneAuthManager owner) {
        this.owner = owner;
    }

    @Override  // java.lang.Runnable
    public final void run() {
        PhoneAuthManager.resetAuthState();
    }
}
