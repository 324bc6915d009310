/*
 * Runs when the user accepts the delete-account confirmation. It sends the request whose reply
 * DeleteAccountCallback handles.
 */
package com.kakao.talk.activity.registration;

final class DeleteAccountConfirmRunnable implements Runnable {
    final DeleteAccountRunnable parent;

    DeleteAccountConfirmRunnable(DeleteAccountRunnable deleteAccountRunnable) {
        this.parent = deleteAccountRunnable;
    }

    @Override
    public final void run() {
        this.parent.activity.requestSender.requestChatList(new DeleteAccountCallback(this));
    }
}
