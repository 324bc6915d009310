/*
 * Closes the VoiceTalkWingsActivity that owns the given VoiceTalkClickListener, which posts this
 * runnable.
 */
package com.kakao.talk.activity.setting;

final class FinishActivityRunnable implements Runnable {
    final VoiceTalkClickListener host;

    FinishActivityRunnable(final VoiceTalkClickListener host) {
        this.host = host;
    }

    @Override
    public final void run() {
        this.host.activity.finish();
    }
}
