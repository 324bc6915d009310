/*
 * Waits one second and then restarts the service: it posts a ServiceRestartTask on the main
 * handler, which reads owner, context and callback from this task.
 */
package com.kakao.talk.util;

import android.content.Context;

import com.kakao.talk.application.GlobalApplication;

final class RestartDelayTask implements Runnable {
    final CacheManager owner;
    final Context context;
    final Runnable callback;

    RestartDelayTask(CacheManager service, Context context, Runnable callback) {
        this.owner = service;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Passing this lets the delayed task reach the fields without copying them. The delay is
        // 1000 ms.
        GlobalApplication.getInstance().getMainHandler().postDelayed(new ServiceRestartTask(this), 1000L);
    }
}
