/*
 * Runnable passed to the device-mismatch alert. When it runs, the pass code screen goes on as if
 * the code had been verified.
 */
package com.kakao.talk.activity.registration;

final class PassCodeMismatchRunnable implements Runnable {
    final PassCodeResultHandler owner;

    PassCodeMismatchRunnable(PassCodeResultHandler owner2) {
        this.owner = owner2;
    }

    public final void run() {
        PassCodeFormActivity.onAuthCodeVerified(this.owner.activity);
    }
}
