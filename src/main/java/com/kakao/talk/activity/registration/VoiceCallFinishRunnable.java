/*
 * Runnable that finishes the voice call screen; it is the callback of the alert shown after a
 * successful voice call request.
 */
package com.kakao.talk.activity.registration;

final class VoiceCallFinishRunnable implements Runnable {
    final VoiceCallResultHandler owner;

    VoiceCallFinishRunnable(VoiceCallResultHandler owner2) {
        this.owner = owner2;
    }

    public final void run() {
        this.owner.activity.finish();
    }
}
