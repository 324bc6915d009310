/*
 * Finishes the Activity that InviteSubmitListener was built with, reaching it through
 * InviteSuccessHandler; it is passed to the invite success alert.
 */
package com.kakao.talk.activity.friend;

final class FinishActivityRunnable implements Runnable {
    final InviteSuccessHandler parent;

    FinishActivityRunnable(InviteSuccessHandler inviteSuccessHandler) {
        this.parent = inviteSuccessHandler;
    }

    @Override
    public final void run() {
        this.parent.parent.activity.finish();
    }
}
