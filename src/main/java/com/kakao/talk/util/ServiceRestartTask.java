/*
 * Runs after the delay: it starts MessengerService, clears the owner's restartPending flag, then
 * runs the optional callback.
 */
package com.kakao.talk.util;

import android.content.Intent;

import com.kakao.talk.service.MessengerService;

final class ServiceRestartTask implements Runnable {
    final RestartDelayTask parent;

    ServiceRestartTask(RestartDelayTask parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.context.startService(new Intent(this.parent.context, MessengerService.class));
        this.parent.owner.restartPending = false;
        // The callback may be null, and then nothing more happens.
        if (this.parent.callback != null) {
            this.parent.callback.run();
        }
    }
}
